/*
 * A Runnable that picks an ad source for a banner placement when it runs. It hands the layout and
 * size in dp to that source's loader and relays the loader's callbacks to the BannerListener,
 * tagged with this request's id. Every relayed event except close is also reported to the event
 * tracker with the source key and slot id. The code here never posts the task, so whoever runs it
 * chooses the thread, and the listener is called on that thread.
 */
package ads.manager;

import android.app.Activity;
import android.widget.RelativeLayout;

import ads.constants.AdTypes;
import ads.model.AdConfigData;
import ads.provider.AdProvider;
import ads.util.ActivityUtils;
import ads.webbridge.BridgeException;
import ads.webbridge.EventTracker;

/**
 * Loads a banner for a placement into its layout once the ad manager is ready, reporting the
 * banner's events to the listener.
 */
public class AdLoadRequest implements Runnable {
    public final AdManager manager;
    public final Activity activity;
    public final String requestId;
    public final String placementId;
    public final RelativeLayout layout;
    public final float widthDp;
    public final float heightDp;
    public final AdManager.BannerListener listener;

    public AdLoadRequest(AdManager manager, Activity activity, String requestId, String placementId, RelativeLayout layout,
            float widthDp, float heightDp, AdManager.BannerListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.requestId = requestId;
        this.placementId = placementId;
        this.layout = layout;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A finished or destroyed activity ends the request silently: the listener is not called
        // and nothing is reported.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        AdConfigData.AdSource source;
        // When no source can be resolved, the bridge's own code and message go to the listener.
        // Nothing is tracked, because no source or slot is known yet.
        try {
            source = manager.resolveAd(activity, AdTypes.BANNER, placementId);
        } catch (BridgeException e) {
            listener.onError(requestId, e.getErrorCode(), e.getMessage());
            return;
        }
        // The loader is looked up by the chosen source's key. The same source supplies the key and
        // slot id for every report the callback below sends.
        manager.loaders.get(source.getSourceKey()).loadBanner(activity, source, layout, widthDp, heightDp,
                new AdProvider.BannerCallback() {
                    // Every report carries the same request, placement, source and slot, so only
                    // the event number, code and message change between calls.
                    private void track(int event, int code, String message) {
                        EventTracker.getInstance().track(requestId, AdTypes.BANNER, placementId, source.getSourceKey(),
                                source.getSlotId(), event, code, message);
                    }

                    @Override
                    public void onAdLoad(AdManager.BannerAd ad) {
                        track(6, 0, null);
                        listener.onAdLoad(requestId, ad);
                    }

                    @Override
                    public void onAdShow() {
                        track(1, 0, null);
                        listener.onAdShow(requestId);
                    }

                    @Override
                    public void onAdClick() {
                        track(2, 0, null);
                        listener.onAdClick(requestId);
                    }

                    @Override
                    public void onAdClose() {
                        // Close reaches the listener but is not reported, unlike load, show, click
                        // and error.
                        listener.onAdClose(requestId);
                    }

                    @Override
                    public void onError(int code, String message) {
                        track(4, code, message);
                        listener.onError(requestId, code, message);
                    }
                });
    }
}
