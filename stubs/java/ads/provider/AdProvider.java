/*
 * Stand-in for the ad mediation SDK's adapter interface to one ad network, with the callbacks
 * the network reports through.
 */
package ads.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import ads.manager.AdManager;
import ads.model.AdConfigData;

public abstract class AdProvider {

    public abstract boolean init(Context context, AdConfigData.SourceConfig config, Object options, Object extras);

    public abstract void loadSplash(Activity activity, AdConfigData.AdSource source, ViewGroup container, View skipView,
                                    int timeoutMillis, SplashCallback callback);

    public abstract Fragment createContentFragment(Activity activity, AdConfigData.AdSource source, RewardCallback callback);

    public abstract void loadRewardVideo(Activity activity, AdConfigData.AdSource source, boolean forceLoad,
                                         boolean[] timedOut, String unitId, RewardVideoCallback callback);

    public abstract void loadInterstitial(Activity activity, AdConfigData.AdSource source, float widthDp,
                                          SingleAdCallback callback);

    public abstract void loadNativeList(Activity activity, AdConfigData.AdSource source, float widthDp, int count,
                                        NativeAdCallback callback);

    public abstract void loadBanner(Activity activity, AdConfigData.AdSource source, ViewGroup container, float widthDp,
                                    float heightDp, BannerCallback callback);

    public interface BannerCallback {
        void onAdLoad(AdManager.BannerAd ad);

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onError(int code, String message);
    }

    public interface SplashCallback {
        void onAdLoad();

        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onError(int code, String message);
    }

    /** Rewarded-video events; onFailure() is the network's "loaded" event. */
    public interface RewardVideoCallback {
        void onFailure();

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onError(int code, String message);

        void onReward(String transId);

        void onVideoCached();

        void onVideoComplete();
    }

    /** Content-video (draw feed) events. */
    public interface RewardCallback {
        void onLoad();

        void onLoadFail();

        void onVideoShow(String id, int index);

        void onVideoStart(String id, int index);

        void onVideoPause(String id, int index);

        void onVideoResume(String id, int index);

        void onVideoComplete(String id, int index);

        void onVideoError(String id, int index, int code);
    }

    public interface SingleAdCallback {
        void onAdLoad();

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onError(int code, String message);
    }

    public interface NativeAdCallback {
        void onAdLoad(List<AdManager.NativeAdItem> items);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onError(String id, int code, String message);
    }

    public interface VideoCallback {
        void onAdLoad(List<AdManager.NativeAd> ads);

        void onAdShow(String id);

        void onAdClick(String id);

        void onVideoStart(String id);

        void onVideoPause(String id);

        void onVideoResume(String id);

        void onVideoComplete(String id);

        void onError(String id, int code, String message);
    }

    public interface FeedCallback {
        void onLoad(AdManager.RenderableAd ad);

        void onClick(int position);

        void onError(int code, String message);
    }
}
