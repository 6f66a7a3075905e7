/*
 * Relays callbacks for a single interstitial ad from one source to an InterstitialListener,
 * tagging each with the adId given at construction. Load, show, click and error are logged and
 * reported to EventTracker with the placement slot and source details; close is only logged. Every
 * app notification needs a non-null listener and a live activity and is posted to the UI thread,
 * so callbacks that arrive after the activity ends are dropped.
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

public class SingleAdListener implements AdProvider.SingleAdCallback {

    public final Activity activity;
    public final AdConfigData.AdSource adData;
    public final String slotId;
    public final String adId;
    public final AdManager.InterstitialListener listener;
    public final AdManager loader;

    /**
     * The provider passes no id here, so the stored adId identifies the ad in this and every other
     * callback.
     */
    @Override
    public void onAdLoad() {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        EventTracker.getInstance().track(this.adId, AdTypes.INTERSTITIAL, this.slotId, this.adData.getSourceKey(), this.adData.getSlotId(), 6, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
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

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        EventTracker.getInstance().track(this.adId, AdTypes.INTERSTITIAL, this.slotId, this.adData.getSourceKey(), this.adData.getSlotId(), 1, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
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

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        EventTracker.getInstance().track(this.adId, AdTypes.INTERSTITIAL, this.slotId, this.adData.getSourceKey(), this.adData.getSlotId(), 2, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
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

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        // Close sends no tracking event; it is only logged and forwarded.
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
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
        // Errors also go to AdManager.reportError with the source and the raw message, as well as
        // to the tracker; the listener gets the sanitized reason.
        final String reason = AdManager.sanitizeMessage(this.loader, message);

        AdLog.log(AdManager.TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + reason);
        AdManager.reportError(this.loader, AdTypes.INTERSTITIAL, this.adData, this.adId, code, message);
        EventTracker.getInstance().track(this.adId, AdTypes.INTERSTITIAL, this.slotId, this.adData.getSourceKey(), this.adData.getSlotId(), 4, code, message);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SingleAdListener.this.listener.onError(SingleAdListener.this.adId, code, reason);
                }
            });
        }
    }


    /**
     * The listener comes before the activity in this constructor, unlike the feed listener's
     * order, so check argument order when calling it.
     */
    public SingleAdListener(AdManager loader, String adId, String slotId, AdConfigData.AdSource adSlot, AdManager.InterstitialListener listener, Activity activity) {
        this.loader = loader;
        this.adId = adId;
        this.slotId = slotId;
        this.adData = adSlot;
        this.listener = listener;
        this.activity = activity;
    }
}
