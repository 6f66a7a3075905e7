/*
 * Stand-in for the game SDK's preferences helper (its own "gamesdk" file).
 */
package gamekit.util;

import android.content.Context;

public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("gamesdk", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("gamesdk", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
