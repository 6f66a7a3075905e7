/*
 * Calls the RewardListener's onVideoComplete with the unit id of the shared AdShowCallback, when
 * that callback posts it to the UI thread.
 */
package ads.manager;

public class VideoCompleteRunnable implements Runnable {
    public final AdShowCallback callback;

    public VideoCompleteRunnable(AdShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AdShowCallback showCallback = this.callback;
        showCallback.listener.onVideoComplete(showCallback.unitId);
    }
}
