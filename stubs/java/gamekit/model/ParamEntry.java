/*
 * Stand-in for one entry of the game SDK's served config lists.
 */
package gamekit.model;

public class ParamEntry<T> {
    public T value;

    public T getValue() {
        return value;
    }
}
