/*
 * The plain stand-in behind every ad network adapter: an "ad" is a solid view with the word AD on
 * it, and each load reports the events the mediation layer expects, on the main thread. A source
 * whose slot id starts with "nofill" reports the network's no-fill error instead; a rewarded video
 * on a slot starting with "noreward" is closed before it completes.
 */
package ads.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ads.manager.AdManager;
import ads.model.AdConfigData;

public class StandInProvider extends AdProvider {
    public static final int NO_FILL = 5004;
    /** How long a splash ad stays up, and how long each video plays. */
    public static final long SPLASH_MILLIS = 3000L;
    public static final long VIDEO_MILLIS = 15000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A solid block with a word on it, standing for a creative. */
    public static TextView adView(Context context, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        return view;
    }

    private static boolean noFill(AdConfigData.AdSource source) {
        return source.getSlotId() != null && source.getSlotId().startsWith("nofill");
    }

    @Override
    public boolean init(Context context, AdConfigData.SourceConfig config, Object options, Object extras) {
        return config != null && !TextUtils.isEmpty(config.appId);
    }

    @Override
    public void loadSplash(Activity activity, AdConfigData.AdSource source, ViewGroup container, View skipView,
                           int timeoutMillis, SplashCallback callback) {
        handler.post(() -> {
            if (noFill(source)) {
                callback.onError(NO_FILL, "no ad");
                return;
            }
            TextView ad = adView(activity, "AD");
            ad.setOnClickListener(v -> callback.onAdClick());
            container.removeAllViews();
            container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
            callback.onAdLoad();
            callback.onAdShow();
            handler.postDelayed(() -> {
                container.removeView(ad);
                callback.onAdDismiss();
            }, SPLASH_MILLIS);
        });
    }

    @Override
    public Fragment createContentFragment(Activity activity, AdConfigData.AdSource source, RewardCallback callback) {
        if (noFill(source)) {
            handler.post(callback::onLoadFail);
            return null;
        }
        VideoFeedFragment fragment = new VideoFeedFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void loadRewardVideo(Activity activity, AdConfigData.AdSource source, boolean forceLoad, boolean[] timedOut,
                                String unitId, RewardVideoCallback callback) {
        handler.post(() -> {
            if (timedOut[0]) {
                return;
            }
            if (noFill(source)) {
                callback.onError(NO_FILL, "no ad");
                return;
            }
            callback.onFailure();
            callback.onVideoCached();
            callback.onAdShow();
            boolean skipped = source.getSlotId() != null && source.getSlotId().startsWith("noreward");
            handler.postDelayed(() -> {
                if (!skipped) {
                    callback.onVideoComplete();
                    callback.onReward(UUID.randomUUID().toString());
                }
                callback.onAdClose();
            }, skipped ? VIDEO_MILLIS / 3 : VIDEO_MILLIS);
        });
    }

    @Override
    public void loadInterstitial(Activity activity, AdConfigData.AdSource source, float widthDp, SingleAdCallback callback) {
        handler.post(() -> {
            if (noFill(source)) {
                callback.onError(NO_FILL, "no ad");
                return;
            }
            callback.onAdLoad();
            callback.onAdShow();
        });
    }

    @Override
    public void loadNativeList(Activity activity, AdConfigData.AdSource source, float widthDp, int count,
                               NativeAdCallback callback) {
        handler.post(() -> {
            if (noFill(source)) {
                callback.onError(null, NO_FILL, "no ad");
                return;
            }
            List<AdManager.NativeAdItem> items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String id = UUID.randomUUID().toString();
                items.add(new AdManager.NativeAdItem() {
                    @Override
                    public void destroy() {
                    }

                    @Override
                    public String getId() {
                        return id;
                    }

                    @Override
                    public void render(ViewGroup container) {
                        container.addView(adView(container.getContext(), "AD"));
                        callback.onAdShow(id);
                    }
                });
            }
            callback.onAdLoad(items);
        });
    }

    @Override
    public void loadBanner(Activity activity, AdConfigData.AdSource source, ViewGroup container, float widthDp,
                           float heightDp, BannerCallback callback) {
        handler.post(() -> {
            if (noFill(source)) {
                callback.onError(NO_FILL, "no ad");
                return;
            }
            TextView ad = adView(activity, "AD");
            ad.setOnClickListener(v -> callback.onAdClick());
            float density = activity.getResources().getDisplayMetrics().density;
            container.removeAllViews();
            container.addView(ad, new ViewGroup.LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
            callback.onAdLoad(new AdManager.BannerAd() {
                @Override
                public void destroy() {
                    container.removeView(ad);
                }

                @Override
                public void setRefreshInterval(int seconds) {
                    ad.setTag(seconds);
                }
            });
            callback.onAdShow();
        });
    }

    /** Plays stand-in videos one after another, reporting each one's events. */
    public static class VideoFeedFragment extends Fragment {
        RewardCallback callback;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final String feed = UUID.randomUUID().toString();
        private String id;
        private int index;
        private boolean paused;
        private final Runnable complete = new Runnable() {
            @Override
            public void run() {
                callback.onVideoComplete(id, index);
                index++;
                play();
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return adView(inflater.getContext(), "VIDEO");
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (callback != null) {
                callback.onLoad();
                play();
            }
        }

        private void play() {
            id = feed + "-" + index;
            callback.onVideoShow(id, index);
            callback.onVideoStart(id, index);
            handler.postDelayed(complete, VIDEO_MILLIS);
        }

        @Override
        public void onPause() {
            super.onPause();
            if (callback != null && handler.hasCallbacks(complete)) {
                handler.removeCallbacks(complete);
                paused = true;
                callback.onVideoPause(id, index);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (paused) {
                paused = false;
                callback.onVideoResume(id, index);
                handler.postDelayed(complete, VIDEO_MILLIS);
            }
        }

        @Override
        public void onDestroyView() {
            handler.removeCallbacks(complete);
            super.onDestroyView();
        }
    }
}
