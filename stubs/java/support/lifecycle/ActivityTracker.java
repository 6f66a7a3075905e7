/*
 * Stand-in for the ad mediation SDK's activity tracker: registers its listeners for the
 * application's activity lifecycle events.
 */
package support.lifecycle;

import android.app.Application;
import android.content.Context;

public final class ActivityTracker {
    private static Application application;

    private ActivityTracker() {
    }

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public static void addListener(Application.ActivityLifecycleCallbacks listener) {
        if (application == null) {
            throw new IllegalStateException("ActivityTracker.init was not called");
        }
        application.registerActivityLifecycleCallbacks(listener);
    }
}
