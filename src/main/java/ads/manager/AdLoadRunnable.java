/*
 * Calls the RewardListener's onAdLoad with the unit id of the shared AdShowCallback, when that
 * callback posts it to the UI thread.
 */
package ads.manager;

public class AdLoadRunnable implements Runnable {
    public final AdShowCallback callback;

    public AdLoadRunnable(AdShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AdShowCallback showCallback = this.callback;
        showCallback.listener.onAdLoad(showCallback.unitId);
    }
}
