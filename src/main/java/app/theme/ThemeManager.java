/*
 * Resolves theme style ids from a mode and broadcasts mode changes to registered listeners. Mode 1
 * takes the style from ThemeConfig, mode 2 the night style, and any other value the default style.
 * setTheme notifies listeners with the resolved id and then persists the mode through
 * DeviceIdStore, which getSavedMode and getCurrentThemeId read back. Listeners are held weakly and
 * pruned during notification once their reference is cleared.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.wta.YdbDev.jiuwei203483.R;

import bloom.ad.ThemeConfig;

import app.store.DeviceIdStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThemeManager {
    private static final int defaultThemeId = R.style.news_DefaultTheme;
    /**
     * Keyed by the listener's hash code, so listeners with equal hash codes replace each other;
     * weak values mean registration does not keep a listener alive.
     */
    private static final Map<String, WeakReference<ThemeChangeListener>> listeners = new HashMap<>();
    private static final int nightThemeId = R.style.news_NightTheme;

    public static class ThemeState {
        public final int themeId;

        public ThemeState(int mode) {
            this.themeId = ThemeManager.getThemeIdForMode(mode);
        }
    }

    private static int resolveThemeId(int mode) {
        if (mode == 1) {
            return ThemeConfig.getInstance().themeRes;
        }
        if (mode != 2) {
            return defaultThemeId;
        }
        return nightThemeId;
    }

    public static int getCurrentThemeId() {
        return resolveThemeId(getSavedMode());
    }

    public static int getThemeIdForMode(int mode) {
        return resolveThemeId(mode);
    }

    /**
     * colorKey is an index into R.styleable.NewsTheme read from the style groupRes. Default is
     * returned when the style can't be read or has no color at that index.
     */
    public static int obtainColor(Context c, int groupRes, int colorKey, int Default) {
        TypedArray array = null;
        try {
            // Any exception from the lookup is swallowed and leads to returning Default.
            array = c.obtainStyledAttributes(groupRes, R.styleable.NewsTheme);
        } catch (Exception e) {
        }
        if (array == null) {
            return Default;
        }
        int color = array.getColor(colorKey, Default);
        array.recycle();
        return color;
    }

    public static void addListener(ThemeChangeListener l) {
        if (l != null) {
            listeners.put(String.valueOf(l.hashCode()), new WeakReference<>(l));
        }
    }

    private static void notifyThemeChanged(ThemeState themeState) {
        Iterator<Map.Entry<String, WeakReference<ThemeChangeListener>>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            String key;
            WeakReference<ThemeChangeListener> value;
            ThemeChangeListener l;
            Map.Entry<String, WeakReference<ThemeChangeListener>> entry = iterator.next();
            key = entry.getKey();
            value = entry.getValue();
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    l = value.get();
                    if (l != null) {
                        // continue skips the removal below, so only entries whose reference is
                        // null or cleared are dropped, and empty keys are left untouched.
                        l.onThemeChanged(themeState.themeId);
                        continue;
                    }
                }
                // Drop entries whose listener is gone
                iterator.remove();
            }
        }
    }

    public static int getSavedMode() {
        return DeviceIdStore.getSavedMode();
    }

    public static void setTheme(int mode) {
        // Negative modes are ignored; listeners run before the mode is saved, so a listener
        // reading getSavedMode during its callback still sees the previous mode.
        if (mode >= 0) {
            notifyThemeChanged(new ThemeState(mode));
            DeviceIdStore.saveMode(mode);
        }
    }
}
