/*
 * Pairs a string value with an int code and stamps an expiry time, in epoch milliseconds, 24 hours
 * after construction.
 */
package app.valuedata;

public class ValueData {
    public String value = null;
    public int code;
    public long expiresAt;

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // 86400000 ms is 24*60*60*1000, counted from the clock at construction.
        this.expiresAt = System.currentTimeMillis() + 86400000L; // 24 hours
    }

    @Override
    public String   toString() {
        // The expiry timestamp is printed under the label "expired".
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expiresAt +
                '}';
    }
}
