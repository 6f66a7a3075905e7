/*
 * Static helpers shared across the app. Most rest on the static appContext, which must be set
 * before showToast, parseColor, isInstalled(String) or SystemBarHelper run. Preferences are
 * written through putPref, which picks the typed editor call by the value's runtime class. They
 * are read back by getPref, or by the SDK_PREFS-only readers, which need the matching type to have
 * been written. digest hashes text and toHex renders the bytes. The toast, touch and tap fields
 * are unsynchronized process-wide state.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;

import app.state.NetworkState;
import app.state.Status;
import kotlin.Pair;

/**
 * The app's shared helpers, and those of the SDKs it embeds: preferences, hashing, device facts,
 * toasts.
 */
public final class AppUtils {
    /** The SDKs' own preferences file, the one read when no file is named. */
    private static final String SDK_PREFS = "bloom_ad";

    /** The application context, set by App on start. */
    public static Context appContext;
    /** The bloom SDK's device id, once derived. */
    public static String deviceId;
    /** The toast on screen, cancelled when the next one shows. */
    public static WeakReference<Toast> currentToast;

    private AppUtils() {
    }

    /** Hidden strings stay as written: this returns its argument unchanged. */
    public static String decode(String text) {
        return text;
    }

    /**
     * Reads through getAll, so the value comes back boxed in whatever type it was written as;
     * defaultValue is returned only when the key is absent from that file.
     */
    public static Object getPref(String prefsName, Context context, String key, Object defaultValue) {
        Object value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * The editor call is chosen by runtime class. Any other type, such as a Double or String, is
     * stored through its toString, so storing 3.5 later reads back through getPref as the String
     * "3.5". A null value reaches putString as null, which SharedPreferences treats as removing
     * the key. apply updates the in-memory copy at once and writes to disk in the background.
     */
    public static void putPref(String prefsName, Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        // Always reads the SDK_PREFS file, and the key must hold a long: SharedPreferences throws
        // ClassCastException for a value written as an int, such as one from putInt.
        return context.getSharedPreferences(SDK_PREFS, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void putLong(String prefsName, Context context, String key, long value) {
        // The primitive long boxes to Long, so putPref takes its putLong branch and getLong can
        // read the value back.
        putPref(prefsName, context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        putPref(SDK_PREFS, context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        putPref(SDK_PREFS, context, key, value);
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(SDK_PREFS, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return getLong(context, key, defaultValue);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getHardwareInfo(Context context) {
        return Build.HARDWARE + Build.FINGERPRINT;
    }

    /** Hex MD5 of text. */
    public static String digest(String text) {
        // The 16-byte MD5 digest of the UTF-8 bytes becomes 32 lowercase hex characters. Every
        // Java platform must provide MD5, so the checked exception is only rethrown unchecked.
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hashString(String text) {
        return digest(text);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte yields exactly two digits, high nibble first, and & 0xF drops the sign
            // bits a negative byte keeps after the shift. Byte -1 gives (-1 >> 4) & 0xF = 15 and
            // -1 & 0xF = 15, so "ff". 0x0A gives "0a", keeping the leading zero so the length
            // stays bytes.length * 2.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    /** When the reader last brought a news page to the front. */
    public static long lastTouchTime;

    public static void touch() {
        lastTouchTime = System.currentTimeMillis();
    }

    private static long lastClickAt;
    private static int lastClickedId;

    /** Whether view was also tapped less than withinMillis ago, which then counts as one tap. */
    public static boolean isDoubleClick(android.view.View view, int withinMillis) {
        long now = android.os.SystemClock.elapsedRealtime();
        // elapsedRealtime counts from boot and ignores clock changes. With withinMillis 500, taps
        // on the same id at 1000 and 1300 differ by 300 < 500, so the second returns true. Views
        // without an id all share View.NO_ID and count as the same view.
        boolean repeated = view.getId() == lastClickedId && now - lastClickAt < withinMillis;
        // Only the latest tap is kept, and it is recorded even when the call returns true. So in a
        // run of taps, each closer than withinMillis to the one before, every tap after the first
        // returns true.
        lastClickedId = view.getId();
        lastClickAt = now;
        return repeated;
    }

    /** The colour a "#RRGGBB" text names, else the colour resource fallbackRes. */
    public static int parseColor(String text, int fallbackRes) {
        try {
            // Any RuntimeException from Color.parseColor, including for a null or malformed
            // string, falls back to the resource through appContext.
            return android.graphics.Color.parseColor(text);
        } catch (RuntimeException e) {
            return appContext.getResources().getColor(fallbackRes);
        }
    }

    public static boolean isInstalled(String packageName) {
        return isInstalled(appContext, packageName);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static <K, V> Map<K, V> toMap(Pair<? extends K, ? extends V> pair) {
        return Collections.singletonMap(pair.getFirst(), pair.getSecond());
    }

    /** The trimmed text of a field. */
    public static String textOf(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static void showToast(String message) {
        Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        // The new toast is built first, then any earlier one still alive is cancelled, so messages
        // replace each other instead of queuing. The weak reference lets a finished toast be
        // collected even though the field is static.
        if (currentToast != null && currentToast.get() != null) {
            currentToast.get().cancel();
        }
        toast.show();
        currentToast = new WeakReference<>(toast);
    }

    /** Shows a failed or erroneous request's message; other states show nothing. */
    public static void showError(Object screen, NetworkState state) {
        // A null state, or one in any other status such as running or success, shows nothing. An
        // empty or null msg falls back to a fixed text.
        if (state != null && (state.status == Status.FAILED || state.status == Status.ERROR)) {
            showToast(TextUtils.isEmpty(state.msg) ? "unknown error" : state.msg);
        }
    }

    public static void openActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startActivity(Fragment fragment, Class<?> target) {
        fragment.startActivity(new Intent(fragment.requireContext(), target));
    }

    /** The tab's nav host under tag, created and added to the container the first time. */
    public static NavHostFragment createNavHostFragment(FragmentManager fragmentManager, String tag, int navGraphId,
                                                        int containerId) {
        NavHostFragment existing = (NavHostFragment) fragmentManager.findFragmentByTag(tag);
        if (existing != null) {
            return existing;
        }
        NavHostFragment navHostFragment = NavHostFragment.create(navGraphId);
        // commitNow runs the transaction before returning. The host is therefore attached and
        // findable by tag at once, and a repeated call with the same tag takes the early return.
        fragmentManager.beginTransaction().add(containerId, navHostFragment, tag).commitNow();
        return navHostFragment;
    }
}
