/*
 * Counts started activities through the application's lifecycle callbacks and tells a listener
 * when the app moves between background and foreground. Registration happens in the constructor,
 * so callbacks begin as soon as the tracker exists; the listener is set afterwards, and
 * transitions that happen before then are not replayed. The tracker also keeps a list of
 * activities that have been created and not yet destroyed.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public int activityCount;
    public ForegroundListener listener;
    // set once all started activities have been stopped
    public boolean inBackground;
    public final ArrayList<Activity> activities = new ArrayList<>();

    public ForegroundTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The contains check stops the same activity from being listed twice if it is reported
        // again.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // inBackground starts false, so the first start after launch never calls onForeground;
        // only a start after a recorded background does. The count still rises when there is no
        // listener.
        activityCount++;
        if (!inBackground || listener == null) {
            return;
        }
        inBackground = false;
        listener.onForeground();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: with one started activity, stopping it gives 0 and fires onBackground. If
        // listener is null at that moment, inBackground stays as it was.
        if (--activityCount != 0 || listener == null) {
            return;
        }
        inBackground = true;
        listener.onBackground();
    }


    public interface ForegroundListener {

        void onForeground();

        void onBackground();

    }

}
