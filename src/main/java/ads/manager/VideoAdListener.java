/*
 * Bridges reward-video callbacks from one source to a VideoListener. Load and load failure are
 * logged and reported to EventTracker with no ad id. Playback events carry the provider's adId and
 * index and are only logged and forwarded.
 */
package ads.manager;

import android.app.Activity;

import ads.model.AdConfigData;
import ads.constants.AdTypes;
import ads.log.AdLog;
import ads.provider.AdProvider;
import ads.util.ActivityUtils;
import ads.util.StringDecoder;
import ads.webbridge.EventTracker;

public class VideoAdListener implements AdProvider.RewardCallback {

    public final Activity activity;
    public final AdManager.VideoListener listener;
    public final AdConfigData.AdSource adData;
    public final String placeId;

    /**
     * Load success is not passed to the listener; the app hears of this source only through
     * playback callbacks or onLoadFail.
     */
    @Override
    public void onLoad() {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        EventTracker.getInstance().track(null, AdTypes.REWARD_VIDEO, this.placeId, this.adData.getSourceKey(), this.adData.getSlotId(), 6, 0, null);
    }

    @Override
    public void onVideoShow(String adId, int index) {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        // Unlike the other listeners, these calls are made directly on whatever thread the
        // provider uses, not posted with runOnUiThread, so the listener runs on that thread.
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.listener.onVideoShow(adId, index);
        }
    }

    @Override
    public void onVideoStart(String adId, int index) {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.listener.onVideoStart(adId, index);
        }
    }

    @Override
    public void onVideoPause(String adId, int index) {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.listener.onVideoPause(adId, index);
        }
    }

    @Override
    public void onVideoResume(String adId, int index) {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.listener.onVideoResume(adId, index);
        }
    }

    @Override
    public void onVideoComplete(String adId, int index) {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.listener.onVideoComplete(adId, index);
        }
    }

    @Override
    public void onVideoError(String adId, int index, int errorCode) {

        // The error code is appended to the log and passed to the listener unchanged.
        AdLog.log(AdManager.TAG, StringDecoder.decode("") + errorCode);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.listener.onVideoError(adId, index, errorCode);
        }
    }

    @Override
    public void onLoadFail() {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        // The provider gives no code or message for a load failure, so -1 is used for both the
        // tracker and the listener, with null as the ad id and reason.
        EventTracker.getInstance().track(null, AdTypes.REWARD_VIDEO, this.placeId, this.adData.getSourceKey(), this.adData.getSlotId(), 4, -1, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.listener.onError(null, -1, null);
        }
    }


    public VideoAdListener(String placeId, AdConfigData.AdSource adSlot, AdManager.VideoListener videoListener, Activity activity) {
        this.placeId = placeId;
        this.adData = adSlot;
        this.listener = videoListener;
        this.activity = activity;
    }
}
