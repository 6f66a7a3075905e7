/*
 * Two string helpers: concat joins its parts with Java's + operator, and newBuilder returns a new
 * StringBuilder that starts with the given text.
 */
package app.text;

/**
 * String building helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Null-safe concatenation: a null part reads as "null", as in string templates. */
    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
