/*
 * Holds two retry interval values in a public, mutable static array.
 */
package news.util;

public class RetryIntervals {
    public static long[] intervals = {12L, 10L};
}
