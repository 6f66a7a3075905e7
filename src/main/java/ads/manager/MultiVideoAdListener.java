/*
 * Does the same gather-and-merge work for native video ads. There is one instance per source, all
 * sharing loadedAds, slotMap and sources, and the instance that fills the last slot merges the
 * results through AdManager.collectInOrder and hands them to the NativeAdListener. Besides load,
 * show, click and error, it forwards video start, pause, resume and completion, each posted to the
 * UI thread only while the activity is alive.
 */
package ads.manager;

import android.app.Activity;
import android.util.Pair;

import ads.model.AdConfigData;
import ads.constants.AdTypes;
import ads.log.AdLog;
import ads.provider.AdProvider;
import ads.util.ActivityUtils;
import ads.util.StringDecoder;
import ads.webbridge.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告监听器
 */
public class MultiVideoAdListener implements AdProvider.VideoCallback {

    /**
     * Map shared by every listener of one request, from slot Pair to that source's NativeAd list,
     * or to null once its load has failed.
     */
    public final Map loadedAds;
    public final Activity activity;
    /**
     * Pair of source key and AdSource; its first and second are cast to those types when tracking.
     */
    public final Pair slot;
    public final String placeId;
    public final List sources;
    public final AdManager.NativeAdListener callback;
    public final AdManager loader;
    /**
     * Its size is the number of sources expected, which decides when the merge runs.
     */
    public final Map slotMap;

    @Override
    public void onAdLoad(List<AdManager.NativeAd> list) {

        AdLog.log(AdManager.TAG, StringDecoder.decode("") + this.slot.first + " " + list.size());
        EventTracker.getInstance().track(null, AdTypes.NATIVE_VIDEO, placeId, (String) this.slot.first, ((AdConfigData.AdSource) this.slot.second).getSlotId(), 6, 0, null);
        // Completion is counted by distinct keys, not by calls. Example: two sources; the first
        // loads three ads, giving size 1 of 2 and no delivery; the second fails, the null put
        // makes size 2, and the merge delivers the three ads.
        this.loadedAds.put(slot, list);
        if (loadedAds.size() == slotMap.size()) {
            final List ads = AdManager.collectInOrder(loader, sources, loadedAds);
            if (ActivityUtils.isAlive(this.activity)) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MultiVideoAdListener.this.callback.onAdLoad(ads);
                    }
                });
            } else {
                for (AdManager.NativeAd nativeAd : (ArrayList<AdManager.NativeAd>) ads) {
                    nativeAd.destroy();
                }
            }

        }
    }

    @Override
    public void onAdShow(final String adId) {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        EventTracker.getInstance().track(adId, AdTypes.NATIVE_VIDEO, placeId, (String) this.slot.first, ((AdConfigData.AdSource) this.slot.second).getSlotId(), 1, 0, null);
        if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiVideoAdListener.this.callback.onAdShow(adId);
                }
            });
        }
    }

    @Override
    public void onAdClick(final String adId) {

        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        EventTracker.getInstance().track(adId, AdTypes.NATIVE_VIDEO, placeId, (String) this.slot.first, ((AdConfigData.AdSource) this.slot.second).getSlotId(), 2, 0, null);
        if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiVideoAdListener.this.callback.onAdClick(adId);
                }
            });
        }
    }

    @Override
    public void onVideoStart(final String adId) {
        // Start, pause and resume are only logged and forwarded; completion below is also tracked.
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiVideoAdListener.this.callback.onVideoStart(adId);
                }
            });
        }
    }

    @Override
    public void onVideoPause(final String adId) {
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiVideoAdListener.this.callback.onVideoPause(adId);
                }
            });
        }
    }

    @Override
    public void onVideoResume(final String adId) {
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiVideoAdListener.this.callback.onVideoResume(adId);
                }
            });
        }
    }

    @Override
    public void onVideoComplete(final String adId) {
        AdLog.log(AdManager.TAG, StringDecoder.decode(""));
        EventTracker.getInstance().track(adId, AdTypes.NATIVE_VIDEO, this.placeId, (String) this.slot.first, ((AdConfigData.AdSource) this.slot.second).getSlotId(), 5, 0, null);

        if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiVideoAdListener.this.callback.onVideoComplete(adId);
                }
            });
        }
    }

    @Override
    public void onError(final String adId, final int code, String message) {
        // The sanitized reason goes to the log and the app callback, while reportError and the
        // tracker receive the original message.
        final String reason = AdManager.sanitizeMessage(loader, message);

        AdLog.log(AdManager.TAG, StringDecoder.decode("") + this.slot.first + StringDecoder.decode("") + code + StringDecoder.decode("") + reason);
        AdManager.reportError(this.loader, AdTypes.NATIVE_VIDEO, (AdConfigData.AdSource) this.slot.second, adId, code, message);
        EventTracker.getInstance().track(adId, AdTypes.NATIVE_VIDEO, this.placeId, (String) this.slot.first, ((AdConfigData.AdSource) this.slot.second).getSlotId(), 4, code, message);
        // A null adId marks a failed load for the whole source and fills its slot with null;
        // otherwise the error concerns a single ad and is relayed directly.
        if (adId == null) {
            this.loadedAds.put(this.slot, null);
            if (this.loadedAds.size() == this.slotMap.size()) {
                final List ads = AdManager.collectInOrder(this.loader, this.sources, this.loadedAds);
                if (ActivityUtils.isAlive(this.activity)) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty merge means no source produced an ad, so the request ends
                            // with this failure's code and sanitized reason; otherwise partial
                            // results count as a successful load.
                            if (!ads.isEmpty()) {
                                MultiVideoAdListener.this.callback.onAdLoad(ads);
                            } else {
                                MultiVideoAdListener.this.callback.onError(null, code, reason);

                            }
                        }
                    });
                } else {
                    for (AdManager.NativeAd nativeAd : (ArrayList<AdManager.NativeAd>) ads) {
                        nativeAd.destroy();
                    }
                }
            }
        } else if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiVideoAdListener.this.callback.onError(adId, code, reason);
                }
            });
        }
    }


    public MultiVideoAdListener(AdManager loader, Pair pair, String placeId, Map loadedAds, Map slotMap, List sources, Activity activity, AdManager.NativeAdListener callback) {
        this.loader = loader;
        this.slot = pair;
        this.placeId = placeId;
        this.loadedAds = loadedAds;
        this.slotMap = slotMap;
        this.sources = sources;
        this.activity = activity;
        this.callback = callback;
    }
}
