/*
 * Shows a news article in a LiteWebView and places ads over it. initViews binds the views and may
 * start loading native ads and an interstitial. initPage builds a page token, sets up the web
 * view, then runs a frequency check. That check may end the activity, show a full-screen web ad
 * first, or load the article. When a page finishes, a script from the ad config runs in the page,
 * and the positions it returns feed layoutAdContainers, which stacks the native ad containers
 * inside the web view. A CountdownTimer, with this activity as its callback, drives an optional ad
 * view. It pauses with the activity, after a minimum view time, and resumes on scroll.
 */
package news.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mob.newssdk.core.detail.ad.LandingPageActivity;
import com.mob.newssdk.core.detail.article.news.YdNewsActivity;
import com.mob.newssdk.core.detail.article.video.YdVideoActivity;
import com.mob.newssdk.core.newweb.LiteWebView;
import com.mob.newssdk.widget.cardview.linkin.AdContainer;
import com.mob.newssdk.widget.views.AdFrameLayout;
import com.wta.YdbDev.jiuwei203483.R;

import app.util.AppUtils;
import com.google.gson.Gson;
import bloomkit.log.Logger;
import common.model.AdPositions;
import bloomkit.model.AdConfig;
import bloomkit.model.RequestData;
import common.mvp.Presenter;
import news.base.BaseActivity;
import ads.manager.AdManager;
import bloom.ad.AdClient;
import bloom.ad.AdContainerView;
import bloom.ad.AdRequester;
import sdk.feed.core.Constants;
import bloom.ad.AdSdk;
import news.util.CountdownTimer;
import news.util.DisplayUtils;
import sdk.feed.core.view.AdWebLayout;
import sdk.feed.core.web.client.ChromeClient;
import sdk.feed.core.web.client.DownloadClient;
import sdk.feed.core.web.client.WebClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 新闻详情Base组件
 */
public abstract class BaseNewsDetailActivity<P extends Presenter> extends BaseActivity<P> implements ChromeClient.Callback, CountdownTimer.CountdownCallback {

    private static final String cacheKeyName = AppUtils.decode("09'++:3");
    /**
     * Decoded once at class load; runWithFrequencyCheck puts it, then the ad id, at the front of
     * each preference key, so counts are kept separately per ad id.
     */
    private static final String cachePrefix = AppUtils.decode("P9'+M)/*=q");

    /**
     * 新闻URL地址
     */
    public String url;
    /**
     * 新闻网页
     */
    public LiteWebView webView;
    /**
     * 是否已初始化了新闻网页
     */
    private boolean pageLoaded;
    /**
     * 屏幕方向
     */
    public int orientation = 1;
    /**
     * 顶部和底部广告容器
     */
    private AdFrameLayout topAdContainer, bottomAdContainer;
    /**
     * 进度条组件
     */
    public ProgressBar progressBar;
    /**
     * 网页根布局
     */
    private FrameLayout webRoot;
    /**
     * 是否显示
     */
    private boolean visible;

    /**
     * This activity receives the timer's onStart, onTick and onFinish callbacks below; showAdView
     * starts it and sets the ad state those callbacks read.
     */
    private CountdownTimer countdownTimer = new CountdownTimer(10L, this);
    /**
     * Null until showAdView runs; each timer callback checks it first.
     */
    private AdContainerView adView;
    /**
     * Reset when an ad is shown and on each scroll while the countdown is enabled; onTick measures
     * the minimum view time from here.
     */
    private long adStartTime;
    private Object adExtra;
    public int timeoutSeconds;
    private int minViewSeconds;

    /**
     * Mirrors onPause/onResume, so an ad shown while the activity is in the background has its
     * timer paused right after it starts.
     */
    private boolean paused;
    /**
     * Set in onStart when an ad view exists; onFinish only looks at it once it is positive.
     */
    private long lastTouchTime;
    /**
     * 页面token
     */
    private String token;

    @Override
    public void initPage() {
        // The token is hex of five clock bytes followed by hex of an MD5 over a random UUID
        // string.
        StringBuilder tokenBuilder = new StringBuilder();
        // 生成5个前缀
        byte[] randomBytes = new byte[5];
        // 使用当前毫秒时间作为随机因素
        long nanoTime = System.currentTimeMillis();
        // Takes the low five bytes of the millisecond clock, most significant first: i=0 takes
        // bits 32-39 and i=4 takes bits 0-7.
        for (int i = 0; i < 5; i++)
            randomBytes[i] = (byte) ((nanoTime >> (8 * (4 - i))) & 0xFF);
        // 生成前缀Token
        tokenBuilder.append(AppUtils.toHex(randomBytes));
        // If the digest fails, byteData stays null, the message is logged and digest stays null,
        // so the token ends in the text "null", which StringBuilder appends for a null String.
        byte[] byteData = null;
        String errorMessage = "Generate digest failed.";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 生成字节串后缀
            byteData = messageDigest.digest(UUID.randomUUID().toString().getBytes());
        } catch (NoSuchAlgorithmException e) {
            // Only this exception changes the logged message; any other failure keeps the default
            // one.
            errorMessage = "MD5 aglorithm not support";
        } catch (Exception ignored) {
        }

        String digest = null;
        if (null == byteData) {
            Logger.error("m", errorMessage);
        } else {
            digest = AppUtils.toHex(byteData);
        }

        token = tokenBuilder.append(digest).toString();

        // 设置浏览器
        setupWebView(this, webView);

        // The page loads only after the check has stored the new counts. That happens at once, or
        // when the full-screen ad is skipped; it never happens if a limit is hit or the ad runs to
        // its end.
        runWithFrequencyCheck(this, new Runnable() {
            @Override
            public void run() {
                // 重载页面
                reloadPage();

                // Installed only once the check passes. Each scroll while the countdown is enabled
                // resumes a paused timer and restarts the view window, so onTick pauses it again
                // after minViewSeconds without scrolling.
                webView.setOnScrollChangeCallback(new LiteWebView.OnScrollChangeCallback() {
                    @Override
                    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (isCountdownEnabled()) {
                            if (countdownTimer.paused)
                                countdownTimer.resume();

                            adStartTime = System.currentTimeMillis();
                        }
                    }
                });
            }
        });
    }

    private String stripQuery() {
        if (null == url)
            return null;

        int queryIndex = url.indexOf('?');
        if (queryIndex < 0)
            return url;

        return url.substring(0, queryIndex);
    }

    /**
     * Pausing on minimum view time and resuming on scroll apply only when loadMode is not 2 and
     * showAdView set a positive minViewSeconds.
     */
    private boolean isCountdownEnabled() {
        return 2 != loadMode && minViewSeconds > 0;
    }

    /**
     * Native ads need loadMode 1, a ready SDK, a non-empty miss probability list (one container
     * per entry) and a script, which is what later supplies the offsets.
     */
    private boolean canShowNativeAd() {
        AdConfig config = AdSdk.SdkHolder.instance.getAd().config;
        return 1 == loadMode && AdSdk.SdkHolder.instance.isSdkReady() && null != config.getMissProbabilities() && !config.getMissProbabilities().isEmpty() && !AppUtils.isEmpty(config.getScript());
    }

    /**
     * Subclass hook; returning false makes setupWebView swallow long clicks on the page.
     */
    public boolean allowLongClick() {
        return true;
    }

    @Override
    public void initViews() {
        // 获取参数
        Intent intent = getIntent();
        // When this extra is true, shouldOverrideUrlLoading returns false before doing any
        // routing.
        notIntercept = null != intent && intent.getBooleanExtra("not_intercept", false);

        // 进度条设置
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        topAdContainer = findViewById(R.id.express_top_container);
        bottomAdContainer = findViewById(R.id.express_bottom_container);
        webRoot = findViewById(R.id.web_root);

        // On first visibility the tag becomes a hash of the current time; later visibility keeps
        // it, since the tag is no longer empty. The cast needs the tag to be null or a String.
        topAdContainer.setAdVisibilityCallBack(new AdFrameLayout.AdVisibilityCallBack() {
            @Override
            public void onAdVisible(View v) {
                if (AppUtils.isEmpty((String) topAdContainer.getTag())) {
                    topAdContainer.setTag(AppUtils.hashString(System.currentTimeMillis() + ""));
                }
            }
        });
        bottomAdContainer.setAdVisibilityCallBack(new AdFrameLayout.AdVisibilityCallBack() {
            @Override
            public void onAdVisible(View v) {
                if (AppUtils.isEmpty((String) bottomAdContainer.getTag())) {
                    bottomAdContainer.setTag(AppUtils.hashString(System.currentTimeMillis() + ""));
                }
            }
        });

        if (canShowNativeAd()) {
            String id = AdSdk.SdkHolder.instance.getAd().nativeAdId;
            // Falls back to a fixed slot id when the SDK gives none.
            if (null == id) id = "f2";

            // Requests as many ads as there are miss probabilities, with the screen height in dp.
            float height = DisplayUtils.pxToDp(this, DisplayUtils.screenHeight());
            List sizes = AdSdk.SdkHolder.instance.getAd().config.getMissProbabilities();

            AdManager.SingletonHolder.instance.loadNativeList(this, id, height, sizes.size(), new AdManager.NativeListListener() {
                @Override
                public void onError(String slotId, int code, String message) {

                }

                @Override
                public void onAdLoad(List<AdManager.NativeAdItem> ads) {
                    // One container per loaded ad, taking its miss probability from the same index
                    // in sizes, so ads.size() must not exceed sizes.size(). The indexes of
                    // adContainers, heights and nativeAds line up only while these lists start
                    // empty.
                    for (int i = 0; i < ads.size(); i++) {
                        AdContainer adContainer = new AdContainer(BaseNewsDetailActivity.this);
                        adContainer.setMissProbability((Double) sizes.get(i));
                        adContainer.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adContainers.add(adContainer);
                        // A zero placeholder, so the layout listener can call heights.set at this
                        // index.
                        heights.add(0);
                        AdManager.NativeAdItem native_ = ads.get(i);
                        native_.render(adContainer);
                    }

                    // Layout runs both here and after the page script; whichever finishes second
                    // finds both nativeAds and offsets set.
                    nativeAds = ads;
                    layoutAdContainers();
                }

                @Override
                public void onAdShow(String slotId) {

                }

                @Override
                public void onAdClick(String slotId) {

                }

                @Override
                public void onAdClose(String slotId) {

                }
            });
        }

        if (shouldLoadInterstitial()) {
            String adId = AdSdk.SdkHolder.instance.getAd().interstitialAdId;
            // Falls back to a fixed slot id; the requested height is the screen height in dp less
            // 50.
            if (null == adId) adId = "i99";

            float height = DisplayUtils.pxToDp(this, DisplayUtils.screenHeight()) - 50;
            AdManager.SingletonHolder.instance.loadInterstitial(this, adId, height, new AdManager.InterstitialListener() {
                @Override
                public void onError(String slotId, int code, String message) {

                }

                @Override
                public void onAdLoad(String slotId) {

                }

                @Override
                public void onAdShow(String slotId) {

                }

                @Override
                public void onAdClick(String slotId) {

                }

                @Override
                public void onAdClose(String slotId) {

                }
            });
        }
    }

    private boolean shouldLoadInterstitial() {
        AdConfig config = AdSdk.SdkHolder.instance.getAd().config;
        // Math.random is in [0,1), so a probability of 0.3 loads an interstitial on about 30% of
        // opens, 0 never loads one, and 1 or more always does once the SDK is ready.
        return AdSdk.SdkHolder.instance.isSdkReady() && Math.random() < config.getInterstitialProbability();
    }

    /**
     * 初始化网页设置
     */
    private void setupWebView(Activity activity, LiteWebView browser) {
        // Returns without any setup if either argument is null.
        if (null == activity || null == browser)
            return;

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultFontSize(18);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Keeps the default user agent and appends the shared suffix.
        settings.setUserAgentString(settings.getUserAgentString() + Constants.USER_AGENT_SUFFIX);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The ChromeClient is also kept in webView.chromeClient; progress reaches
        // onProgressChanged through the callback set below.
        webView.setWebChromeClient(webView.chromeClient = new ChromeClient());
        webView.setWebViewClient(new WebClient(webView));
        webView.setDownloadListener(new DownloadClient(webView));
        webView.setChromeClientCallback(this);
        // A reload loads the current url field and reports the reload as handled.
        webView.setReloadUrlListener(new LiteWebView.ReloadUrlListener() {
            @Override
            public boolean onReload() {
                webView.loadUrl(url);
                return true;
            }
        });

        browser.getSettings().setMediaPlaybackRequiresUserGesture(false);

        if (!allowLongClick()) {
            browser.setLongClickable(false);
            browser.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        browser.setPageLoadListener(new LiteWebView.PageLoadListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // pageLoaded limits the page-view request to the first finished page of this
                // activity, even when the user navigates within the web view; the request only
                // goes out in loadMode 1 and carries the URL without its query.
                if (!pageLoaded) {
                    pageLoaded = true;

                    if (1 == loadMode) {
                        AdRequester requester = AdRequester.SingletonHolder.instance;
                        String path = stripQuery();
                        HashMap<String, String> params = new HashMap<>();
                        params.put(AppUtils.decode("5"), path);
                        requester.sendRequest(new RequestData<>(AdRequester.REQUEST_PATH, requester.config.appId, params));
                    }
                }

                // The subclass hook runs on every finished page, before the script.
                BaseNewsDetailActivity.this.onPageFinished(view, url);

                // The script runs on every finished page. WebView hands back the string "null" for
                // a null or undefined result. A parse failure returns quietly and leaves the
                // previous offsets in place.
                String s = AdSdk.SdkHolder.instance.getAd().config.getScript();
                if (!AppUtils.isEmpty(s)) {
                    webView.evaluateJavascript(s, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String json) {
                            if (!AppUtils.isEmpty(json) && !("null".equals(json))) {
                                AdPositions points;
                                try {
                                    points = new Gson().fromJson(json, AdPositions.class);
                                } catch (Exception exception) {
                                    return;
                                }

                                BaseNewsDetailActivity.this.offsets = points.getPositions();
                                if (null != BaseNewsDetailActivity.this.offsets && !BaseNewsDetailActivity.this.offsets.isEmpty()) {
                                    layoutAdContainers();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (notIntercept)
                    return false;

                // Routing: a path of "/article/<id>" opens the news screen, and an id containing
                // "V_" opens the video screen and finishes this one. Any other URL opens the
                // landing page; an empty URL starts nothing.
                if (!AppUtils.isEmpty(url)) {
                    Uri parsedUrl = Uri.parse(url);
                    List<String> segments = parsedUrl.getPathSegments();
                    if (null != segments && segments.size() > 0) {
                        String host = segments.get(0);
                        if (!AppUtils.isEmpty(host) && host.equals("article") && segments.size() > 1) {
                            String newsId = segments.get(1);
                            if (!newsId.contains("V_")) {
                                YdNewsActivity.start(BaseNewsDetailActivity.this, newsId, 0, url);
                            } else {
                                YdVideoActivity.start(BaseNewsDetailActivity.this, newsId, 1, url);
                                finish();
                            }
                        } else {
                            LandingPageActivity.start(BaseNewsDetailActivity.this, null, url, 0L);
                        }
                    } else {
                        LandingPageActivity.start(BaseNewsDetailActivity.this, null, url, 0L);
                    }
                }

                // The subclass decides the return value even when a screen was started above.
                return BaseNewsDetailActivity.this.shouldOverrideUrl(view, url);
            }
        });
    }

    /**
     * Stores the ad state, attaches the container to the web root and counts down timeoutSeconds
     * (15 gives 15000 ms); onStart then binds adExtra to the view.
     */
    private void showAdView(AdContainerView container, ViewGroup.LayoutParams params,
                            int timeoutSeconds, int minViewSeconds, Object extra) {
        this.adExtra = extra;
        this.adView = container;
        this.timeoutSeconds = timeoutSeconds;
        this.minViewSeconds = minViewSeconds;
        adStartTime = System.currentTimeMillis();
        webRoot.addView(container, params);
        AppUtils.touch();
        countdownTimer.start(timeoutSeconds * 1000L);

        if (paused) {
            countdownTimer.pause();
        }
    }

    /**
     * Does nothing until both the web view and a non-empty url exist.
     */
    public void reloadPage() {
        if (null == webView || AppUtils.isEmpty(url))
            return;

        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
        AppUtils.touch();

        // Resumes whichever pause is current, including the one onTick sets after the minimum view
        // time.
        if (countdownTimer.paused) {
            countdownTimer.resume();
            new Object() {
                public void startCountdown(int timeoutSeconds, int minViewSeconds, Object extra) {
                    BaseNewsDetailActivity.this.timeoutSeconds = timeoutSeconds;
                    BaseNewsDetailActivity.this.minViewSeconds = minViewSeconds;
                    adExtra = extra;
                    adStartTime = System.currentTimeMillis();
                    countdownTimer.start(timeoutSeconds * 1000L);
                }
            };
        }
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();

        if (null != webView)
            webView.onPause();

        // Only a running timer is paused, so a timer that was never started stays untouched.
        if (countdownTimer.running) {
            countdownTimer.pause();
        }
    }

    public void setOrientation(boolean portrait) {
        // orientation holds 1 for portrait and 0 for landscape.
        orientation = portrait ? 1 : 0;
        setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ad views leave the root first and native ads are destroyed before the web view. webView
        // is then nulled, which the layout and script callbacks check before they use it.
        webRoot.removeAllViews();
        if (null != nativeAds) {
            for (AdManager.NativeAdItem native_ : nativeAds) {
                native_.destroy();
            }
        }
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's history before leaving the activity.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public abstract void onShowLoading();

    @Override
    public abstract void onHideLoading();

    @Override
    public abstract void onShowError();

    @Override
    public abstract void onHideError();

    @Override
    public abstract void onShowEmpty();

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        progressBar.setVisibility(View.VISIBLE);
        // Values above 98 hide the bar, so it is never set to 99 or 100; the next call shows it
        // again.
        if (newProgress > 98) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setProgress(newProgress);
        }
    }

    public abstract void onPageFinished(WebView webView, String url);

    public abstract boolean shouldOverrideUrl(WebView webView, String url);

    @Override
    public void onStart(CountdownTimer timer) {
        // Runs when the countdown starts; without an ad view nothing is bound.
        if (null != adView) {
            lastTouchTime = System.currentTimeMillis();
            adView.bindData(adExtra);
        }
    }

    @Override
    public void onTick(CountdownTimer timer, long millisUntilFinished, long totalMilliseconds) {
        if (null != adView) {
            // Share of time elapsed: a 10000 ms total with 7500 ms left gives 0.25, passed on with
            // the timeout to the ad view.
            float progress = (float) (totalMilliseconds - millisUntilFinished) / totalMilliseconds;
            adView.updateSize(progress, timeoutSeconds);
            // Pauses once minViewSeconds have passed since adStartTime; a scroll resumes the timer
            // and resets that start.
            if (isCountdownEnabled() && System.currentTimeMillis() - adStartTime >= minViewSeconds * 1000L) {
                timer.pause();
            }
        }
    }

    @Override
    public void onFinish(CountdownTimer timer) {
        // Since lastTouchTime is set in onStart, the interval is the time since the countdown
        // began.
        if (null != adView && lastTouchTime > 0) {
            long interval = System.currentTimeMillis() - lastTouchTime;
            if (interval >= timeoutSeconds * 1000 - 100) {
            }
        }
    }

    /**
     * Counts are bucketed by epoch hour and day, using integer division of UTC milliseconds. With
     * an hourly limit of 3, the first three opens in an hour pass; the fourth shows a toast and
     * finishes without storing anything. A limit of 0 or less turns that check off. 10:59:59 and
     * 11:00:00 fall in different hours, so the count restarts at 1.
     */
    private void runWithFrequencyCheck(Context context, Runnable runnable) {
        long currentTime = System.currentTimeMillis();
        AdClient adConfig = AdSdk.SdkHolder.instance.getAd();
        AdConfig config = adConfig.config;
        String adId = adConfig.adId;
        String lastTimeKey = cachePrefix + adId + AppUtils.decode("qR=+*J519");
        long lastTimestamp = AppUtils.getLong(context, lastTimeKey, 0L);
        boolean sameHour = (currentTime / 3600000L) == (lastTimestamp / 3600000L);
        boolean sameDay = (currentTime / 86400000L) == (lastTimestamp / 86400000L);
        String hourCountKey = cachePrefix + adId + AppUtils.decode("qV/),2%[/)0*");
        int hourCount = sameHour ? AppUtils.getPrefInt(context, hourCountKey, 0) : 0;
        // The increment comes before the comparison, so the count includes this open.
        if (++hourCount > config.getHourlyLimit() && config.getHourlyLimit() > 0) {
            AppUtils.showToast(AppUtils.decode("\u8993\ub218\ua774\ua784\uab38\u0192\ub18d\ua02f\ub29e\ub293\uac77 "));
            finish();
            return;
        }
        String dayCountKey = cachePrefix + adId + AppUtils.decode("qZ=52%[/)0*");
        int dayCount = sameDay ? AppUtils.getPrefInt(context, dayCountKey, 0) : 0;
        if (++dayCount > config.getDailyLimit() && config.getDailyLimit() > 0) {
            AppUtils.showToast(AppUtils.decode("\u8993\ub218\ua774\ua784\uab38\u0192\u9a90\ua775\uaf11\u9939\uac77 "));
            finish();
            return;
        }
        // Copies that the inner runnable can capture.
        int finalHourCount = hourCount;
        int finalDayCount = dayCount;
        Runnable finalRunnable = new Runnable() {
            @Override
            public void run() {
                // Writing the timestamp together with both counts keeps the buckets consistent for
                // the next open.
                AppUtils.putLong(context, lastTimeKey, currentTime);
                AppUtils.putInt(context, hourCountKey, finalHourCount);
                AppUtils.putInt(context, dayCountKey, finalDayCount);
                runnable.run();
            }
        };

        boolean adShown = false;
        // The full-screen ad shows when the day count is a multiple of the interval: an interval
        // of 3 shows it on the 3rd, 6th and 9th open of the day.
        if (config.getAdInterval() > 0 && dayCount % config.getAdInterval() == 0 && !AppUtils.isEmpty(config.getAdUrl())) {
            AdWebLayout adView = new AdWebLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // The ad layout covers the article as a full-size child of the web view.
            webView.addView(adView, params);
            String adUrl = config.getAdUrl();
            Runnable onSkipRunnable = new Runnable() {
                @Override
                public void run() {
                    // Skipping removes the ad, destroys its web view, stores the counts and loads
                    // the article.
                    webView.removeView(adView);
                    adView.webView.destroy();
                    finalRunnable.run();
                }
            };
            Runnable onFinishRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reaching the end removes the ad, shows a toast and finishes without storing
                    // the counts.
                    webView.removeView(adView);
                    adView.webView.destroy();
                    AppUtils.showToast(AppUtils.decode("\ub1e4\u9964\u6612\u74dd\ua76d\u7379"));
                    finish();
                }
            };
            adView.skipCallback = onSkipRunnable;
            adView.finishCallback = onFinishRunnable;
            adView.webView.loadUrl(adUrl);
            adShown = true;
        }

        if (!adShown) {
            finalRunnable.run();
        }
    }

    private boolean notIntercept;

    /**
     * Set from outside: 1 enables the page-view request and native ads, and 2 turns off the
     * countdown's pause logic.
     */
    public int loadMode;

    /**
     * Ad positions in dp, one per native ad index, parsed from the page script's result.
     */
    public List<Integer> offsets;
    public List<AdManager.NativeAdItem> nativeAds;
    /**
     * For each ad index, the measured container height plus spacing; filled by the layout
     * listener, with zero until the container is laid out.
     */
    public List<Integer> heights = new ArrayList<>(3);

    private void layoutAdContainers() {
        if (null == webView) return;

        if (null != nativeAds && null != offsets) {
            // Needs both lists and lays out only min(ads, offsets) containers. A dp offset becomes
            // px with rounding: 33 dp at density 2.625 gives 86.625 + 0.5, truncated to 87.
            for (int i = 0; i < Math.min(nativeAds.size(), offsets.size()); i++) {
                AdContainer adContainer = adContainers.get(i);
                int offset = offsets.get(i);
                int pixelOffset = (int) (offset * getResources().getDisplayMetrics().density + 0.5f);
                adContainer.setTranslationY(pixelOffset);
                // A page that finishes loading again runs the script again; its ads stay attached.
                if (adContainer.getParent() == null) {
                    webView.addView(adContainer);
                }
                int finalI = i;
                // When a container gets a height, that height plus (i+1)*60 is stored (60 for
                // index 0, 120 for index 1). It is converted to dp, and the page's setMarginTop is
                // called with the index. Each later container then moves to its own offset plus
                // the stored heights of all earlier ones.
                adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (adContainer.getHeight() > 0) {
                            int height = adContainer.getHeight();
                            height += (finalI + 1) * 60;
                            heights.set(finalI, height);

                            int pixel = DisplayUtils.pxToDp(BaseNewsDetailActivity.this, height);
                            if (null != webView) {
                                webView.f("javaScript:setMarginTop(" + finalI + ",\"" + pixel + "px\")");
                            }

                            for (int j = finalI + 1; j < Math.min(nativeAds.size(), offsets.size()); j++) {
                                int offset = offsets.get(j);
                                int pixelOffset = (int) (offset * getResources().getDisplayMetrics().density + 0.5f);
                                // Example: at density 2, index 1 at 50 dp with heights[0] of 400
                                // sits at 100 + 400 = 500 px.
                                for (int k = 0; k < j; k++) {
                                    pixelOffset += heights.get(k);
                                }

                                adContainers.get(j).setTranslationY(pixelOffset);
                            }
                        }
                    }
                });

                // While dragging on an ad, the web view scrolls by twice the finger movement in
                // dp. A scroll that would pass the top clamps to 0, and steps of 100 or more are
                // dropped.
                adContainer.setOnInterceptTouchEventListener(new AdContainer.OnInterceptTouchEventListener() {
                    private float lastYPosition = -1;

                    @Override
                    public void onInterceptTouchEvent(MotionEvent event) {
                        if (MotionEvent.ACTION_MOVE == event.getAction()) {
                            float rawY = DisplayUtils.pxToDp(BaseNewsDetailActivity.this, event.getRawY());
                            if (lastYPosition >= 0) {
                                float offset = lastYPosition - rawY;
                                // The cast comes before doubling: an offset of 10.6 becomes 10,
                                // then 20, which scrolls by 20.
                                int finalY = (int) offset * 2;
                                if (webView.getScrollY() + finalY < 0) {
                                    webView.scrollTo(0, 0);
                                } else if (Math.abs(finalY) < 100) {
                                    webView.scrollBy(0, finalY);
                                }
                            }

                            lastYPosition = rawY;
                        }
                    }
                });
            }
        }
    }

    /**
     * One container per loaded native ad, in load order, at the same index as nativeAds and
     * heights.
     */
    public List<AdContainer> adContainers = new ArrayList<>(3);
}
