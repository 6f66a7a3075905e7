/*
 * Receives feed ad callbacks for one ad source and relays them to a ClickLoadListener. Each
 * callback first logs and reports an event to EventTracker with the ad id, placement slot and
 * source details. Then, if a listener was given and the activity is still alive, it posts the
 * listener call to the UI thread. Error text goes through AdManager.sanitizeMessage before it
 * reaches the log and the listener.
 */
package ads.manager;

import android.app.Activity;
import android.view.ViewGroup;

import ads.model.AdConfigData;
import ads.constants.AdTypes;
import ads.log.AdLog;
import ads.provider.AdProvider;
import ads.util.ActivityUtils;
import ads.util.StringDecoder;
import ads.webbridge.EventTracker;

public class FeedAdListener implements AdProvider.FeedCallback {

    public final Activity activity;
    public final AdManager.ClickLoadListener listener;
    public final AdConfigData.AdSource adData;
    public final String slotId;
    public final String adId;
    public final AdManager loader;

    @Override
    public void onLoad(final AdManager.RenderableAd viewHolder) {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        EventTracker.getInstance().track(this.adId, AdTypes.FEED, this.slotId, this.adData.getSourceKey(), this.adData.getSlotId(), 6, 0, null);
        // Tracking above runs even when the activity is gone or no listener is set; only the app
        // notification is skipped.
        if (ActivityUtils.isAlive(this.activity)) {
            if (this.listener != null) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FeedAdListener.this.listener.onLoad(FeedAdListener.this.adId, new AdManager.RenderableAd() {
                            @Override
                            public void render(ViewGroup viewGroup) {
                                viewHolder.render(viewGroup);
                            }

                            @Override
                            public String getId() {
                                return FeedAdListener.this.adId;
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onClick(final int index) {

        AdLog.log(AdManager.TAG, StringDecoder.decode("") + index);
        EventTracker.getInstance().track(this.adId, AdTypes.FEED, this.slotId, this.adData.getSourceKey(), this.adData.getSlotId(), 2, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeedAdListener.this.listener.onClick(FeedAdListener.this.adId, index);
                }
            });
        }
    }

    @Override
    public void onError(final int code, String message) {
        // reason, the sanitized text, goes to the log and the listener, while the tracker below
        // gets the raw message.
        final String reason = AdManager.sanitizeMessage(this.loader, message);

        AdLog.log(AdManager.TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + reason);
        EventTracker.getInstance().track(this.adId, AdTypes.FEED, this.slotId, this.adData.getSourceKey(), this.adData.getSlotId(), 4, code, message);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeedAdListener.this.listener.onError(FeedAdListener.this.adId, code, reason);
                }
            });
        }
    }


    /**
     * All values are fixed here for the life of the listener, so one instance serves exactly one
     * ad request.
     */
    public FeedAdListener(AdManager loader, String adId, String slotId, AdConfigData.AdSource adSlot, Activity activity, AdManager.ClickLoadListener listener) {
        this.loader = loader;
        this.adId = adId;
        this.slotId = slotId;
        this.adData = adSlot;
        this.activity = activity;
        this.listener = listener;
    }
}
