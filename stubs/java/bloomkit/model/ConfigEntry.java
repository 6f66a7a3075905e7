/*
 * Stand-in for one entry of the bloom SDK's served config lists.
 */
package bloomkit.model;

public class ConfigEntry<T> {
    public T value;

    public T getValue() {
        return value;
    }
}
