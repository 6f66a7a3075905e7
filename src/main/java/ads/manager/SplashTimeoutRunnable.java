/*
 * Ends a splash request when its deadline passes. It marks the shared timedOut flag and, if the
 * listener and activity are still there, reports error code -10005 to the listener under the
 * request id.
 */
package ads.manager;

import android.app.Activity;

import ads.util.ActivityUtils;
import ads.util.StringDecoder;

/**
 * Ends a splash request whose provider has not answered in time; later provider events are then
 * ignored.
 */
public class SplashTimeoutRunnable implements Runnable {
    public final boolean[] timedOut;
    public final AdManager.SplashListener listener;
    public final Activity activity;
    public final String requestId;

    public SplashTimeoutRunnable(boolean[] timedOut, AdManager.SplashListener listener, Activity activity, String requestId) {
        this.timedOut = timedOut;
        this.listener = listener;
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Set before notifying, so provider callbacks that check the shared flag drop anything
        // that arrives afterwards.
        timedOut[0] = true;
        if (listener != null && ActivityUtils.isAlive(activity)) {
            listener.onError(requestId, -10005, StringDecoder.decode(""));
        }
    }
}
