package ads.manager;

import android.app.Activity;
import android.view.ViewGroup;

import ads.config.model.AdSlot;
import ads.constant.SourceType;
import ads.log.Logger;
import ads.provider.AdProvider;
import ads.util.ActivityUtil;
import ads.util.LabelLookup;
import ads.webbridge.AdStatReporter;

public class FeedAdListener implements AdProvider.FeedCallback {

    public final Activity activity;
    public final AdManager.ClickLoadListener listener;
    public final AdSlot adData;
    public final String slotId;
    public final String adId;
    public final AdManager loader;

    @Override
    public void onLoad(final AdManager.AdViewHolder viewHolder) {

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        AdStatReporter.getInstance().report(this.adId, SourceType.FEED, this.slotId, this.adData.getId(), this.adData.getType(), 6, 0, null);
        if (ActivityUtil.isAlive(this.activity)) {
            if (this.listener != null) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FeedAdListener.this.listener.onLoad(FeedAdListener.this.adId, new AdManager.AdViewHolder() {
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

        Logger.debug(AdManager.TAG, LabelLookup.get("") + index);
        AdStatReporter.getInstance().report(this.adId, SourceType.FEED, this.slotId, this.adData.getId(), this.adData.getType(), 2, 0, null);
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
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
        final String reason = AdManager.sanitizeMessage(this.loader, message);

        Logger.debug(AdManager.TAG, LabelLookup.get("") + code + LabelLookup.get("") + reason);
        AdStatReporter.getInstance().report(this.adId, SourceType.FEED, this.slotId, this.adData.getId(), this.adData.getType(), 4, code, message);
        if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeedAdListener.this.listener.onError(FeedAdListener.this.adId, code, reason);
                }
            });
        }
    }


    public FeedAdListener(AdManager loader2, String str, String str2, AdSlot adSlot, Activity activity2, AdManager.ClickLoadListener listener2) {
        this.loader = loader2;
        this.adId = str;
        this.slotId = str2;
        this.adData = adSlot;
        this.activity = activity2;
        this.listener = listener2;
    }
}
