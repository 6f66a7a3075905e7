/*
 * Static helpers over one private preferences file, reached through AppUtils.appContext, so that
 * context must be set before any call. No values are cached in memory here.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;

/**
 * Keeps the persistent device id and the chosen theme mode across launches.
 */
public final class DeviceIdStore {
    private static final String PREFS = "device_store";

    /**
     * Never instantiated; every call goes straight to the preferences file.
     */
    private DeviceIdStore() {
    }

    private static SharedPreferences prefs() {
        return AppUtils.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored device id, or null. */
    public static String load() {
        return prefs().getString("device_id", null);
    }

    /**
     * apply() makes the value visible to load() at once and writes it to disk in the background.
     * Saving null removes the entry.
     */
    public static void save(String deviceId) {
        prefs().edit().putString("device_id", deviceId).apply();
    }

    /** The stored theme mode; 0, the default theme, when none is stored. */
    public static int getSavedMode() {
        return prefs().getInt("theme_mode", 0);
    }

    public static void saveMode(int mode) {
        prefs().edit().putInt("theme_mode", mode).apply();
    }
}
