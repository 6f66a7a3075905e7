/*
 * Receives reward-video events from an AdProvider for one load attempt and turns them into
 * tracking, error reports, retries and listener calls on the UI thread. Every event except onError
 * clears retryFlag and the manager's requesting flag and removes the manager's timeout task.
 * onError retries through AdManager.requestRewardVideo while attempts and time remain. With server
 * reward verification on, onReward sends an encrypted report, and RewardRequestCallback delivers
 * the reward and any close that was held back, using flags shared with this object.
 */
package ads.manager;

import android.app.Activity;
import android.util.Base64;

import ads.constants.AdTypes;
import ads.crypto.BytesCipher;
import com.google.gson.Gson;
import ads.log.AdLog;
import ads.model.AdConfigData;
import ads.model.RewardReport;
import ads.provider.AdProvider;
import ads.util.ActivityUtils;
import ads.util.AdUnitIds;
import ads.util.NetClient;
import ads.util.StringDecoder;
import ads.webbridge.ConfigManager;
import ads.webbridge.EventTracker;
import ads.webbridge.ServerEndpoints;

public class AdShowCallback implements AdProvider.RewardVideoCallback {
    public final AdManager adManager;
    /**
     * Array shared with requestRewardVideo; it stays true until the first event other than an
     * error, and only while it is true may onError retry.
     */
    public final boolean[] retryFlag;
    public final Runnable timeoutTask;
    public final String unitId;
    public final String placeId;
    public final AdConfigData.AdSource adItem;
    public final AdManager.RewardListener listener;
    public final Activity activity;
    public final int retryCount;
    public final long deadline;
    public final boolean forceLoad;
    /**
     * rewarded, requestFinished, adClosed and closeNotified coordinate the close with the
     * asynchronous reward report. onAdClose holds the close back while a verified reward's report
     * is pending, and RewardRequestCallback sends it when the report ends if it has not been
     * delivered yet.
     */
    public boolean rewarded;
    public boolean requestFinished;
    public boolean videoCompleted;
    public boolean adClosed;
    public boolean closeNotified;

    @Override
    public void onFailure() {
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        this.retryFlag[0] = false;
        AdManager manager = this.adManager;
        manager.requesting = false;
        manager.handler.removeCallbacks(this.timeoutTask);
        EventTracker.getInstance().track(this.unitId, AdTypes.REWARD_VIDEO, this.placeId, this.adItem.getSourceKey(),
                this.adItem.getSlotId(), 6, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new AdLoadRunnable(this));
        }
    }

    @Override
    public void onAdClick() {
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        this.retryFlag[0] = false;
        AdManager manager = this.adManager;
        manager.requesting = false;
        manager.handler.removeCallbacks(this.timeoutTask);
        EventTracker.getInstance().track(this.unitId, AdTypes.REWARD_VIDEO, this.placeId, this.adItem.getSourceKey(),
                this.adItem.getSlotId(), 2, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new AdClickRunnable(this));
        }
    }

    @Override
    public void onAdClose() {
        this.adClosed = true;
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        this.retryFlag[0] = false;
        AdManager manager = this.adManager;
        manager.requesting = false;
        manager.handler.removeCallbacks(this.timeoutTask);
        // The close goes to the listener now unless a reward was earned, verification is on and
        // its report has not finished; in that case adClosed is already set, so
        // RewardRequestCallback delivers it later.
        if ((!this.rewarded || !ConfigManager.getInstance().getSettings().isRewardVerifyEnabled() || this.requestFinished)
                && this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new AdCloseRunnable(this));
        }
        // A video that completed without a reward is reported to ConfigManager with status -9999.
        if (!this.rewarded && this.videoCompleted) {
            AdManager.reportError(this.adManager, AdTypes.REWARD_VIDEO, this.adItem, this.unitId, -9999, null);
        }
    }

    @Override
    public void onAdShow() {
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        this.retryFlag[0] = false;
        AdManager manager = this.adManager;
        manager.requesting = false;
        manager.handler.removeCallbacks(this.timeoutTask);
        EventTracker.getInstance().track(this.unitId, AdTypes.REWARD_VIDEO, this.placeId, this.adItem.getSourceKey(),
                this.adItem.getSlotId(), 1, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new AdShowRunnable(this));
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The sanitized text is used for the log and the listener, while reportError and the
        // tracker get the raw message.
        String sanitizeMessage = AdManager.sanitizeMessage(this.adManager, errorMessage);
        AdLog.log(AdManager.TAG, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + sanitizeMessage);
        AdManager manager = this.adManager;
        String adType = AdTypes.REWARD_VIDEO;
        AdManager.reportError(manager, adType, this.adItem, this.unitId, errorCode, errorMessage);
        this.adManager.handler.removeCallbacks(this.timeoutTask);
        EventTracker.getInstance().track(this.unitId, adType, this.placeId, this.adItem.getSourceKey(),
                this.adItem.getSlotId(), 4, errorCode, errorMessage);
        // Retries only when no other event came first, more than one attempt remains and the
        // deadline has not passed. Clearing retryFlag first stops a second error from this
        // callback from retrying again. The retry gets a new unit id, and requesting stays set
        // while it runs.
        if (this.retryFlag[0] && this.retryCount > 1 && System.currentTimeMillis() < this.deadline) {
            this.retryFlag[0] = false;
            this.adManager.requestRewardVideo(this.activity, AdUnitIds.next(), this.placeId, this.forceLoad,
                    this.listener, this.retryCount - 1, this.deadline);
        } else {
            AdManager adManager = this.adManager;
            // Final failure: resetting lastRequestTime to 0 lets the user try again without
            // waiting out the 5000 ms throttle.
            adManager.lastRequestTime = 0L;
            adManager.requesting = false;
            if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
                this.activity.runOnUiThread(new AdErrorRunnable(this, errorCode, sanitizeMessage));
            }
        }
    }

    @Override
    public void onReward(String str) {
        this.rewarded = true;
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        this.retryFlag[0] = false;
        AdManager manager = this.adManager;
        manager.requesting = false;
        manager.handler.removeCallbacks(this.timeoutTask);
        EventTracker tracker = EventTracker.getInstance();
        String adType = AdTypes.REWARD_VIDEO;
        tracker.trackWithExtra(this.unitId, adType, this.placeId, this.adItem.getSourceKey(), this.adItem.getSlotId(),
                3, 0, null, StringDecoder.decode(""), str);
        RewardCheckRunnable rewardRunnable = new RewardCheckRunnable(this);
        // when the server verifies rewards, the reward is delivered after the report succeeds
        if (ConfigManager.getInstance().getSettings().isRewardVerifyEnabled()) {
            RewardReport report = new RewardReport();
            report.setChannel(this.adManager.config.channel);
            report.setRequestId(this.unitId);
            report.setAdType(adType);
            report.setPlacementId(this.placeId);
            report.setSourceKey(this.adItem.getSourceKey());
            report.setSlotId(this.adItem.getSlotId());
            report.setEventType(3);
            // The report is serialized with Gson, Base64-encoded with flag 2 (NO_WRAP), encrypted
            // by BytesCipher, and Base64-encoded again to form the request body.
            String body = Base64.encodeToString(
                    BytesCipher.encrypt(Base64.encodeToString(new Gson().toJson(report).getBytes(), 2)), 2);
            NetClient.getInstance()
                    .send(null, ServerEndpoints.getInstance().getBaseUrl() + StringDecoder.decode("")
                    + BytesCipher.endpointPath(), null, null, body.getBytes(),
                    StringDecoder.decode(""), new RewardRequestCallback(this, this.activity.getMainLooper(), rewardRunnable));
        } else {
            // Without verification the reward is delivered at once, still posted to the UI thread
            // by RewardCheckRunnable.
            rewardRunnable.run();
        }
    }

    @Override
    public void onVideoCached() {
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        this.retryFlag[0] = false;
        AdManager manager = this.adManager;
        manager.requesting = false;
        manager.handler.removeCallbacks(this.timeoutTask);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new VideoCachedRunnable(this));
        }
    }

    @Override
    public void onVideoComplete() {
        // Read by onAdClose to report a completed video that closed without a reward.
        this.videoCompleted = true;
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        this.retryFlag[0] = false;
        AdManager manager = this.adManager;
        manager.requesting = false;
        manager.handler.removeCallbacks(this.timeoutTask);
        EventTracker.getInstance().track(this.unitId, AdTypes.REWARD_VIDEO, this.placeId, this.adItem.getSourceKey(),
                this.adItem.getSlotId(), 5, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new VideoCompleteRunnable(this));
        }
    }

    /**
     * The caller supplies the shared retryFlag array and the timeout task to remove; every event
     * flag starts false.
     */
    public AdShowCallback(AdManager adManager, boolean[] retryFlag, Runnable timeoutRunnable, String unitId, String placeId,
            AdConfigData.AdSource adSource, AdManager.RewardListener rewardListener, Activity activity, int retryCount, long deadline,
            boolean forceLoad) {
        this.adManager = adManager;
        this.retryFlag = retryFlag;
        this.timeoutTask = timeoutRunnable;
        this.unitId = unitId;
        this.placeId = placeId;
        this.adItem = adSource;
        this.listener = rewardListener;
        this.activity = activity;
        this.retryCount = retryCount;
        this.deadline = deadline;
        this.forceLoad = forceLoad;
        this.rewarded = false;
        this.requestFinished = false;
        this.videoCompleted = false;
        this.adClosed = false;
        this.closeNotified = false;
    }
}
