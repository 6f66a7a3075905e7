/*
 * Calls the RewardListener's onAdShow with the unit id of the shared AdShowCallback, when that
 * callback posts it to the UI thread.
 */
package ads.manager;

public class AdShowRunnable implements Runnable {
    public final AdShowCallback callback;

    public AdShowRunnable(AdShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AdShowCallback showCallback = this.callback;
        showCallback.listener.onAdShow(showCallback.unitId);
    }
}
