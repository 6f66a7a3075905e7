/*
 * The log helper the SDK stand-ins share: android.util.Log behind a level that each SDK's start-up
 * sets.
 */
package stubs.kit;

import android.util.Log;

public class LevelLog {
    private static int level = Log.DEBUG;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void log(String tag, String message) {
        debug(tag, message);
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

    public static void logThrowable(String tag, String message, Throwable throwable) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(message), throwable);
        }
    }
}
