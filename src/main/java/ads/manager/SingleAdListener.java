package ads.manager;

import android.app.Activity;

import ads.config.model.AdSlot;
import ads.constant.SourceType;
import ads.log.Logger;
import ads.provider.AdProvider;
import ads.util.ActivityUtil;
import ads.util.LabelLookup;
import ads.webbridge.AdStatReporter;

public class SingleAdListener implements AdProvider.SingleAdCallback {

    public final Activity activity;
    public final AdSlot adData;
    public final String slotId;
    public final String adId;
    public final AdManager.InterstitialListener listener;
    public final AdManager loader;

    @Override
    public void onAdLoad() {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        AdStatReporter.getInstance().report(this.adId, SourceType.INTERSTITIAL, this.slotId, this.adData.getId(), this.adData.getType(), 6, 0, null);
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SingleAdListener.this.listener.onAdLoad(SingleAdListener.this.adId);
                }
            });
        }
    }

    @Override
    public void onAdShow() {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        AdStatReporter.getInstance().report(this.adId, SourceType.INTERSTITIAL, this.slotId, this.adData.getId(), this.adData.getType(), 1, 0, null);
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SingleAdListener.this.listener.onAdShow(SingleAdListener.this.adId);
                }
            });
        }
    }

    @Override
    public void onAdClick() {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        AdStatReporter.getInstance().report(this.adId, SourceType.INTERSTITIAL, this.slotId, this.adData.getId(), this.adData.getType(), 2, 0, null);
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SingleAdListener.this.listener.onAdClick(SingleAdListener.this.adId);
                }
            });
        }
    }

    @Override
    public void onAdClose() {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SingleAdListener.this.listener.onAdClose(SingleAdListener.this.adId);
                }
            });
        }
    }

    @Override
    public void onError(final int code, String message) {
        final String reason = AdManager.sanitizeMessage(this.loader, message);

        Logger.debug(AdManager.TAG, LabelLookup.get("") + code + LabelLookup.get("") + reason);
        AdManager.reportResult(this.loader, SourceType.INTERSTITIAL, this.adData, this.adId, code, message);
        AdStatReporter.getInstance().report(this.adId, SourceType.INTERSTITIAL, this.slotId, this.adData.getId(), this.adData.getType(), 4, code, message);
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SingleAdListener.this.listener.onError(SingleAdListener.this.adId, code, reason);
                }
            });
        }
    }


    public SingleAdListener(AdManager loader2, String str, String str2, AdSlot adSlot, AdManager.InterstitialListener listener2, Activity activity2) {
        this.loader = loader2;
        this.adId = str;
        this.slotId = str2;
        this.adData = adSlot;
        this.listener = listener2;
        this.activity = activity2;
    }
}
