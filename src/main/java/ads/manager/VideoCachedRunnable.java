/*
 * Calls the RewardListener's onVideoCached with the unit id of the shared AdShowCallback, when
 * that callback posts it to the UI thread.
 */
package ads.manager;

public class VideoCachedRunnable implements Runnable {
    public final AdShowCallback callback;

    public VideoCachedRunnable(AdShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AdShowCallback showCallback = this.callback;
        showCallback.listener.onVideoCached(showCallback.unitId);
    }
}
