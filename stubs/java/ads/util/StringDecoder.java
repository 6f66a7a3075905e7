/*
 * Stand-in for the ad mediation SDK's hidden-string decoder. The strings stay as written: it
 * returns its argument unchanged.
 */
package ads.util;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
