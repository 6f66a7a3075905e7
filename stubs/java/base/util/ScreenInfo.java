/*
 * Stand-in for the bloom SDK's screen metrics, filled in by the app on start.
 */
package base.util;

import android.util.DisplayMetrics;

public final class ScreenInfo {
    public static final DisplayMetrics metrics = new DisplayMetrics();

    private ScreenInfo() {
    }
}
