/*
 * Stand-in for the ad mediation SDK's log helper: android.util.Log behind a level.
 */
package ads.log;

import android.util.Log;

public final class AdLog {
    private static int level = Log.DEBUG;

    private AdLog() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void log(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(message));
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

    public static void logThrowable(String tag, String message, Throwable throwable) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(message), throwable);
        }
    }
}
