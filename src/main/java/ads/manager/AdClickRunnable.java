/*
 * Forwards a rewarded-video click to the caller's RewardListener with the unit id held by the
 * shared AdShowCallback, when run on the UI thread.
 */
package ads.manager;

public class AdClickRunnable implements Runnable {
    public final AdShowCallback callback;

    public AdClickRunnable(AdShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AdShowCallback showCallback = this.callback;
        showCallback.listener.onAdClick(showCallback.unitId);
    }
}
