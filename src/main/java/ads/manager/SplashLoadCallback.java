/*
 * Handles one provider attempt within a splash request chain. The one-element boolean arrays are
 * shared by reference, so a SplashTimeoutRunnable given the same timedOut array can silence this
 * callback. Show, click and dismiss pass through only while the request is live. Load cancels the
 * timeout and ends retrying. An error either starts a new attempt through AdManager.loadSplash or
 * ends the chain at the listener.
 */
package ads.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ads.constants.AdTypes;
import ads.log.AdLog;
import ads.model.AdConfigData;
import ads.provider.AdProvider;
import ads.util.ActivityUtils;
import ads.util.AdUnitIds;
import ads.util.StringDecoder;
import ads.webbridge.EventTracker;

/**
 * Passes a provider's splash events on to the splash listener, once the request has not timed
 * out; a failure before the deadline is retried with another source.
 */
public class SplashLoadCallback implements AdProvider.SplashCallback {
    public final AdManager adManager;
    /**
     * Shared one-element flag that stays true while this attempt may still retry. onAdLoad clears
     * it, and so does starting a retry.
     */
    public final boolean[] retryFlag;
    public final String requestId;
    public final String placementId;
    public final AdConfigData.AdSource adSource;
    /**
     * Read before every listener call. Once true, this attempt's events no longer reach the
     * listener.
     */
    public final boolean[] timedOut;
    public final SplashTimeoutRunnable timeoutRunnable;
    public final AdManager.SplashListener listener;
    public final Activity activity;
    public final int retryCount;
    public final long timestamp;
    public final ViewGroup container;
    public final View view;
    public final long deadline;

    public SplashLoadCallback(AdManager adManager, boolean[] retryFlag, String requestId, String placementId,
            AdConfigData.AdSource adSource, boolean[] timedOut, SplashTimeoutRunnable timeoutRunnable,
            AdManager.SplashListener listener, Activity activity, int retryCount, long timestamp, ViewGroup container,
            View view, long deadline) {
        this.adManager = adManager;
        this.retryFlag = retryFlag;
        this.requestId = requestId;
        this.placementId = placementId;
        this.adSource = adSource;
        this.timedOut = timedOut;
        this.timeoutRunnable = timeoutRunnable;
        this.listener = listener;
        this.activity = activity;
        this.retryCount = retryCount;
        this.timestamp = timestamp;
        this.container = container;
        this.view = view;
        this.deadline = deadline;
    }

    /**
     * A request is live only if it has not timed out, a listener exists and the activity is still
     * alive. Reports are sent whether or not it is live.
     */
    private boolean live() {
        return !timedOut[0] && listener != null && ActivityUtils.isAlive(activity);
    }

    private void track(int event, int code, String message) {
        EventTracker.getInstance().track(requestId, AdTypes.SPLASH, placementId, adSource.getSourceKey(),
                adSource.getSlotId(), event, code, message);
    }

    @Override
    public void onAdLoad() {
        // A loaded ad stops retrying and cancels the pending timeout. A later error then goes
        // straight to the listener, and the timeout can no longer fire. The load itself is only
        // reported, never passed to the listener.
        retryFlag[0] = false;
        adManager.handler.removeCallbacks(timeoutRunnable);
        track(6, 0, null);
    }

    @Override
    public void onAdShow() {
        track(1, 0, null);
        if (live()) {
            listener.onAdShow(requestId);
        }
    }

    @Override
    public void onAdClick() {
        track(2, 0, null);
        if (live()) {
            listener.onAdClick(requestId);
        }
    }

    @Override
    public void onAdDismiss() {
        if (live()) {
            listener.onAdDismiss(requestId);
        }
    }

    @Override
    public void onError(int code, String message) {
        // The timeout is cancelled first so it cannot fire after this error has been handled.
        adManager.handler.removeCallbacks(timeoutRunnable);
        // After a timeout the listener has already had an error, so this one is dropped without
        // being logged, reported or tracked.
        if (timedOut[0]) {
            return;
        }
        String reason = AdManager.sanitizeMessage(adManager, message);
        AdLog.log(AdManager.TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + reason);
        // The report gets the raw provider message; the listener below gets the sanitized reason.
        AdManager.reportError(adManager, AdTypes.SPLASH, adSource, requestId, code, message);
        track(4, code, message);
        // Example: starting with retryCount 3, the first failure reloads with 2, the next with 1,
        // and a failure at 1 goes to the listener. Each retry gets a fresh id from
        // AdUnitIds.next() but keeps the same deadline and timestamp.
        if (retryFlag[0] && retryCount > 1 && System.currentTimeMillis() < deadline) {
            // Cleared before reloading so this callback cannot start a second retry if another
            // error arrives.
            retryFlag[0] = false;
            AdManager.loadSplash(adManager, activity, AdUnitIds.next(), placementId, container, view, deadline, listener,
                    retryCount - 1, timestamp);
        } else if (listener != null && ActivityUtils.isAlive(activity)) {
            listener.onError(requestId, code, reason);
        }
    }
}
