/*
 * Stand-in for the ad mediation SDK's activity check: whether an activity can still show things.
 */
package ads.util;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
