package app.util;

import android.content.Context;

/**
 * The app's shared helpers.
 */
public final class AppUtils {
    /** The application context, set by App on start. */
    public static Context appContext;

    private AppUtils() {
    }
}
