/*
 * Stand-in for the bloom/news SDK's log helper: android.util.Log behind a level.
 */
package bloomkit.log;

import android.util.Log;

public final class Logger {
    private static int level = Log.DEBUG;

    private Logger() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void debug(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        if (level <= Log.INFO) {
            Log.i(tag, String.valueOf(message));
        }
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
