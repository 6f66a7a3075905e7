package ads.manager;

import android.app.Activity;
import android.util.Pair;

import ads.config.model.AdSlot;
import ads.constant.SourceType;
import ads.log.Logger;
import ads.provider.AdProvider;
import ads.util.ActivityUtil;
import ads.util.LabelLookup;
import ads.webbridge.AdStatReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告监听器
 */
public class MultiVideoAdListener implements AdProvider.VideoCallback {

    public final Map loadedAds;
    public final Activity activity;
    public final Pair slot;
    public final String placeId;
    public final List sources;
    public final AdManager.ListAdListener callback;
    public final AdManager loader;
    public final Map slotMap;

    @Override
    public void onAdLoad(List<AdManager.NativeAd> list) {

        Logger.debug(AdManager.TAG, LabelLookup.get("") + this.slot.first + " " + list.size());
        AdStatReporter.getInstance().report(null, SourceType.NATIVE_VIDEO, placeId, (String) this.slot.first, ((AdSlot) this.slot.second).getType(), 6, 0, null);
        this.loadedAds.put(slot, list);
        if (loadedAds.size() == slotMap.size()) {
            final List ads = AdManager.drainPairs(loader, sources, loadedAds);
            if (ActivityUtil.isAlive(this.activity)) {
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

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        AdStatReporter.getInstance().report(adId, SourceType.NATIVE_VIDEO, placeId, (String) this.slot.first, ((AdSlot) this.slot.second).getType(), 1, 0, null);
        if (ActivityUtil.isAlive(this.activity)) {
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

        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        AdStatReporter.getInstance().report(adId, SourceType.NATIVE_VIDEO, placeId, (String) this.slot.first, ((AdSlot) this.slot.second).getType(), 2, 0, null);
        if (ActivityUtil.isAlive(this.activity)) {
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
        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        if (ActivityUtil.isAlive(this.activity)) {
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
        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        if (ActivityUtil.isAlive(this.activity)) {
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
        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        if (ActivityUtil.isAlive(this.activity)) {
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
        Logger.debug(AdManager.TAG, LabelLookup.get(""));
        AdStatReporter.getInstance().report(adId, SourceType.NATIVE_VIDEO, this.placeId, (String) this.slot.first, ((AdSlot) this.slot.second).getType(), 5, 0, null);

        if (ActivityUtil.isAlive(this.activity)) {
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
        final String reason = AdManager.sanitizeMessage(loader, message);

        Logger.debug(AdManager.TAG, LabelLookup.get("") + this.slot.first + LabelLookup.get("") + code + LabelLookup.get("") + reason);
        AdManager.reportResult(this.loader, SourceType.NATIVE_VIDEO, (AdSlot) this.slot.second, adId, code, message);
        AdStatReporter.getInstance().report(adId, SourceType.NATIVE_VIDEO, this.placeId, (String) this.slot.first, ((AdSlot) this.slot.second).getType(), 4, code, message);
        if (adId == null) {
            this.loadedAds.put(this.slot, null);
            if (this.loadedAds.size() == this.slotMap.size()) {
                final List ads = AdManager.drainPairs(this.loader, this.sources, this.loadedAds);
                if (ActivityUtil.isAlive(this.activity)) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ads.isEmpty()) {
                                MultiVideoAdListener.this.callback.onAdLoad(ads);
                            } else {
                                MultiVideoAdListener.this.callback.onError(null, code, reason);

                            }
                        }
                    });
                }
            }
        } else if (ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiVideoAdListener.this.callback.onError(adId, code, reason);
                }
            });
        }
    }


    public MultiVideoAdListener(AdManager loader2, Pair pair, String str, Map map, Map map2, List list, Activity activity2, AdManager.ListAdListener callback2) {
        this.loader = loader2;
        this.slot = pair;
        this.placeId = str;
        this.loadedAds = map;
        this.slotMap = map2;
        this.sources = list;
        this.activity = activity2;
        this.callback = callback2;
    }
}
