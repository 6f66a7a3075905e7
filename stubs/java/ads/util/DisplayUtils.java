/*
 * Stand-in for the ad SDK's display helpers.
 */
package ads.util;

import android.app.Activity;
import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
