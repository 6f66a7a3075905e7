/*
 * Stand-in for the news SDK's location reply: the province and city codes of a position.
 */
package base.model;

public class LocationData {
    public int provinceCode;
    public int cityCode;

    public int provinceCode() {
        return provinceCode;
    }

    public int cityCode() {
        return cityCode;
    }
}
