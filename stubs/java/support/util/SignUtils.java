/*
 * Stand-in for the game SDK's request signing: the hex MD5 of the query text and the channel's
 * key (a key of the stand-in's own; the game platform's is not had here).
 */
package support.util;

import app.util.AppUtils;

public final class SignUtils {
    private static final String KEY = "stand-in-game-key";

    private SignUtils() {
    }

    public static String sign(String query) {
        return AppUtils.digest(query + KEY);
    }
}
