/*
 * Stand-in for the ad mediation SDK's lifecycle listener: keeps the activity in front, which the
 * ad networks show their ads over.
 */
package sdk.platform.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import ads.manager.AdManager;

public class AdLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final AdManager manager;
    public static WeakReference<Activity> current = new WeakReference<>(null);

    public AdLifecycleListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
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
