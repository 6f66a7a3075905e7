/*
 * First step of reward delivery: when run, it checks that the listener is set and the Activity is
 * alive, then posts a RewardRunnable to the UI thread.
 */
package ads.manager;

import ads.util.ActivityUtils;

public class RewardCheckRunnable implements Runnable {
    public final AdShowCallback callback;

    public RewardCheckRunnable(AdShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AdShowCallback showCallback = this.callback;
        if (showCallback.listener != null && ActivityUtils.isAlive(showCallback.activity)) {
            this.callback.activity.runOnUiThread(new RewardRunnable(this));
        }
    }
}
