/*
 * Final step of reward delivery: calls the listener's onReward with the unit id of the
 * AdShowCallback reached through its RewardCheckRunnable.
 */
package ads.manager;

public class RewardRunnable implements Runnable {
    public final RewardCheckRunnable rewardCheck;

    public RewardRunnable(RewardCheckRunnable rewardCheck) {
        this.rewardCheck = rewardCheck;
    }

    @Override
    public void run() {
        AdShowCallback showCallback = this.rewardCheck.callback;
        showCallback.listener.onReward(showCallback.unitId);
    }
}
