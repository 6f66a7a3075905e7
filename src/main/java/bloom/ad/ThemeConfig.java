/*
 * Lazily created shared holder of the display density and the default theme style, both read once
 * when the instance is built.
 */
package bloom.ad;

import androidx.annotation.StyleRes;

import com.wta.YdbDev.jiuwei203483.R;

import bloomkit.util.DisplayUtils;

/**
 * 说明：主题配置
 */
public class ThemeConfig {

    public @StyleRes
    int themeRes;

    public float density;

    public static ThemeConfig instance = null;

    /**
     * Creates the instance on first use under the class lock. Later calls return it without
     * locking.
     */
    public static ThemeConfig getInstance() {
        if (instance == null) {
            synchronized (ThemeConfig.class) {
                if (instance == null) {
                    instance = new ThemeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Values are captured once, so later density changes are not reflected.
     */
    public ThemeConfig() {
        density = DisplayUtils.getDensity();
        themeRes = R.style.news_DefaultTheme;
    }
}
