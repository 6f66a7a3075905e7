/*
 * Delivers the close event to the RewardListener and then sets closeNotified on the shared
 * AdShowCallback, which RewardRequestCallback checks so it does not deliver the close a second
 * time.
 */
package ads.manager;

public class AdCloseRunnable implements Runnable {
    public final AdShowCallback callback;

    @Override
    public void run() {
        AdShowCallback showCallback = this.callback;
        showCallback.listener.onAdClose(showCallback.unitId);
        this.callback.closeNotified = true;
    }

    public AdCloseRunnable(AdShowCallback callback) {
        this.callback = callback;
    }
}
