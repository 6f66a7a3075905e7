package ads.manager;

import android.app.Activity;

import ads.config.model.AdSlot;
import ads.constant.SourceType;
import ads.log.Logger;
import ads.provider.AdProvider;
import ads.util.ActivityUtil;
import ads.util.LabelLookup;
import ads.webbridge.AdStatReporter;

public class VideoAdListener implements AdProvider.RewardCallback {

    public final Activity activity;
    public final AdManager.VideoListener listener;
    public final AdSlot adData;
    public final String placeId;

    @Override
    public void onLoad() {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        AdStatReporter.getInstance().report(null, SourceType.REWARD_VIDEO, this.placeId, this.adData.getId(), this.adData.getType(), 6, 0, null);
    }

    @Override
    public void onVideoShow(String adId, int index) {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.listener.onVideoShow(adId, index);
        }
    }

    @Override
    public void onVideoStart(String adId, int index) {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.listener.onVideoStart(adId, index);
        }
    }

    @Override
    public void onVideoPause(String adId, int index) {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.listener.onVideoPause(adId, index);
        }
    }

    @Override
    public void onVideoResume(String adId, int index) {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.listener.onVideoResume(adId, index);
        }
    }

    @Override
    public void onVideoComplete(String adId, int index) {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.listener.onVideoComplete(adId, index);
        }
    }

    @Override
    public void onVideoError(String adId, int index, int errorCode) {

        Logger.debug(AdManager.TAG, LabelLookup.get("") + errorCode);
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.listener.onVideoError(adId, index, errorCode);
        }
    }

    @Override
    public void onLoadFail() {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        AdStatReporter.getInstance().report(null, SourceType.REWARD_VIDEO, this.placeId, this.adData.getId(), this.adData.getType(), 4, -1, null);
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.listener.onError(null, -1, null);
        }
    }


    public VideoAdListener(String str, AdSlot adSlot, AdManager.VideoListener videoListener, Activity activity2) {
        this.placeId = str;
        this.adData = adSlot;
        this.listener = videoListener;
        this.activity = activity2;
    }
}
