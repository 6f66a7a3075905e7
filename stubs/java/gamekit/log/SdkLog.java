/*
 * Stand-in for the game SDK's log helper: android.util.Log behind a level.
 */
package gamekit.log;

import android.util.Log;

public final class SdkLog {
    private static int level = Log.DEBUG;

    private SdkLog() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void warn(String tag, String message) {
        if (level <= Log.WARN) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
