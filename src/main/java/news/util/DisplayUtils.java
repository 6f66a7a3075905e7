/*
 * Static helpers for screen size and for dp/px conversion.
 */
package news.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversions of the news cards and pages.
 */
public final class DisplayUtils {
    /**
     * These metrics are read once from the system Resources when the class loads. dpToPx and
     * screenHeight use them, while the other helpers read the given context's metrics, and the two
     * can differ.
     */
    public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // The result is rounded to the nearest pixel: 3 dp at density 2.75 gives 8.25, so 8.
        return Math.round(dp * displayMetrics.density);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int screenHeight() {
        return displayMetrics.heightPixels;
    }
}
