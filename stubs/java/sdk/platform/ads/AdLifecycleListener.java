/*
 * Stand-in for the ad mediation SDK's lifecycle listener: the app registers it with the activity
 * tracker; the stand-in ad networks need nothing from the lifecycle events.
 */
package sdk.platform.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.manager.AdManager;

public class AdLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public AdLifecycleListener(AdManager manager) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
