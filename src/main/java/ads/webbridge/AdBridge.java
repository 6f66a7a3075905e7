/*
 * Lets JavaScript in a WebView request, place and remove ads. Each @JavascriptInterface entry
 * first checks that the AdManager singleton is initialized, then posts the view work to the UI
 * thread of the Activity hosting the WebView. Banner and native ads render into RelativeLayouts
 * held in static maps keyed by the page's ad id, which the show methods attach to the content
 * FrameLayout at the top or bottom. Listener events become JSONObjects sent through the Callback:
 * onProgress for load, show, click and similar events, onComplete for close and error. The maps
 * are static, so every bridge instance shares them, and destroyBannerAds and destroyNativeAds
 * clear them all.
 */
package ads.webbridge;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ads.manager.AdLoadRequest;
import ads.manager.AdManager;
import ads.crypto.BytesCipher;
import ads.callback.Callback;
import ads.util.AdUnitIds;
import ads.util.DeviceUtils;
import ads.util.DisplayUtils;
import ads.util.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AdBridge {
    /**
     * Every view-touching method casts this WebView's context to Activity, so a WebView built on
     * another context type fails with ClassCastException.
     */
    public final WebView webView;
    /**
     * Loaded ads under the ad id the page passed in, not the id the ad reports; the show methods
     * fetch only when no entry exists for that id.
     */
    public static final Map<String, AdManager.BannerAd> bannerAds = new HashMap<>(1);
    public static final Map<String, AdManager.NativeAdItem> nativeAds = new HashMap<>(1);
    /**
     * Both getters return the live static maps, so callers that change them change the bridge's
     * state.
     */
    public static Map<String, AdManager.BannerAd> getBannerAds() {
        return bannerAds;
    }
    public static Map<String, AdManager.NativeAdItem> getNativeAds() {
        return nativeAds;
    }

    /**
     * One container layout per ad id, created on first load or show and then reused, so a later
     * show re-attaches the same layout and whatever it already holds.
     */
    public static final Map<String, RelativeLayout> bannerLayouts = new HashMap<>(1);
    public static final Map<String, RelativeLayout> nativeLayouts = new HashMap<>(1);

    public AdBridge(WebView webView) {
        this.webView = webView;
    }

    /**
     * Destroys every stored banner, detaches each layout from its parent, then empties both maps;
     * afterwards the next show builds a new layout and fetches again.
     */
    public static void destroyBannerAds() {
        for (String key: bannerAds.keySet()) {
            AdManager.BannerAd ad = bannerAds.get(key);
            if (ad != null) {
                ad.destroy();
            }
        }
        for (String key: bannerLayouts.keySet()) {
            RelativeLayout parent = bannerLayouts.get(key);
            if (parent != null && parent.getParent() != null) {
                ((ViewGroup) parent.getParent()).removeView(parent);
            }
        }
        bannerAds.clear();
        bannerLayouts.clear();
    }

    /**
     * Same teardown as destroyBannerAds, applied to native ads and their layouts.
     */
    public static void destroyNativeAds() {
        for (String key: nativeAds.keySet()) {
            AdManager.NativeAdItem ad = nativeAds.get(key);
            if (ad != null) {
                ad.destroy();
            }
        }
        for (String key: nativeLayouts.keySet()) {
            RelativeLayout parent = nativeLayouts.get(key);
            if (parent != null && parent.getParent() != null) {
                ((ViewGroup) parent.getParent()).removeView(parent);
            }
        }
        nativeAds.clear();
        nativeLayouts.clear();
    }

    /**
     * The argument is ignored. Any Throwable while reaching the singleton counts as not working,
     * and every ad entry point then answers with errorResult or, for the destroy calls, does
     * nothing.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public boolean isWorking(Object data) {
        try {
            return AdManager.SingletonHolder.instance.initialized;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Fixed values; the argument is ignored.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public int getVersionCode(Object data) {
        return 99;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getVersionName(Object data) {
        return "2.5.5";
    }

    /**
     * Unlike the ad calls, these read the manager config without an isWorking check.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getAppId(Object data) {
        return AdManager.SingletonHolder.instance.getConfig().appId;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getUserId(Object data) {
        return AdManager.SingletonHolder.instance.getConfig().userId;
    }

    /**
     * Expects a String. Its bytes, in the platform default charset, are Base64-encoded with
     * NO_WRAP, and that text goes to BytesCipher.encrypt. The cipher output is Base64-encoded
     * again before it is returned to the page.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String encrypt(Object data) {
        String content = Base64.encodeToString(((String) data).getBytes(), Base64.NO_WRAP);
        byte[] encrypted = BytesCipher.encrypt(content);
        return (Base64.encodeToString(encrypted, Base64.NO_WRAP));
    }

    /**
     * Removes only the outer Base64 layer and returns whatever BytesCipher.decrypt makes of those
     * bytes; text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String decrypt(Object data) {
        byte[] content = Base64.decode((String) data, Base64.NO_WRAP);
        return BytesCipher.decrypt(content);
    }

    /**
     * One shared object handed to every callback when isWorking is false. It uses the same status,
     * code and message keys as the onError listeners, with code -1. The catch only covers put,
     * which fails on a null key or a non-finite number.
     */
    public final static JSONObject errorResult = new JSONObject();
    static {
        try {
            errorResult.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
            errorResult.put(StringDecoder.decode(";/:9"), -1);
            errorResult.put(StringDecoder.decode("19++=79"), StringDecoder.decode("\u9abe\ua21f\uac54KZS"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * JavaScript interface calls arrive on a WebView background thread, not the UI thread, so the
     * work that creates and touches views is posted with runOnUiThread. data must be a JSONObject,
     * because it is cast there.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void loadNativeAd(final Object data, final Callback<JSONObject> callback) {
        if (!isWorking(data)) {
            callback.onComplete(errorResult);
            return;
        }
        // The Activity is needed both for runOnUiThread and as the context for new views.
        final Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadNativeAdView(data, callback);
            }
        });
    }

    /**
     * Reads the ad id and a pixel width from the options, reuses or creates a white layout for
     * that id, converts the width with DisplayUtils.px2dp and requests one native ad. A missing
     * width arrives as optDouble's NaN. The layout is not attached to the screen here.
     */
    public final void loadNativeAdView(Object data, final Callback<JSONObject> callback) {
        JSONObject option = (JSONObject) data;
        // Every map lookup in this class uses this value as its key.
        final String adId = option.optString(StringDecoder.decode(")05*U:"));
        final float containerWidth = (float) option.optDouble(StringDecoder.decode("'5:*6"));
        final Activity activity = (Activity) webView.getContext();
        RelativeLayout layout = nativeLayouts.get(adId);
        if (layout == null) {
            layout = new RelativeLayout(activity);
            layout.setBackgroundColor(Color.WHITE);
            nativeLayouts.put(adId, layout);
        }
        float width = DisplayUtils.px2dp(activity, containerWidth);
        fetchNativeAd(activity, adId, layout, width, callback);
    }

    /**
     * Builds a listener that renders the first returned item into the layout and forwards every
     * event to the callback, then asks AdManager for a native list.
     */
    public final void fetchNativeAd(Activity activity, String adId, final RelativeLayout layout, float containerWidth, final Callback<JSONObject> callback) {
        float width = containerWidth;
        final AdManager.NativeListListener listener = new AdManager.NativeListListener() {
            @Override
            public void onAdLoad(List<AdManager.NativeAdItem> items) {
                // A null or empty list returns here without calling the callback, so the page gets
                // no event for that load.
                if (items == null || items.size() == 0) {
                    return;
                }
                // Only the first item is used. It is rendered into the layout and stored under the
                // requested adId, the key showNativeAdView and removeNativeAd look up, while the
                // event reports the item's own getId.
                AdManager.NativeAdItem adItem = items.get(0);
                adItem.render(layout);
                getNativeAds().put(adId, adItem);
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adItem.getId());
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdShow(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdClick(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdClose(String adId) {
                // Close and error end the exchange through onComplete; load, show and click only
                // report progress.
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onComplete(result);
            }

            @Override
            public void onError(String adId, int code, String message) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    result.put(StringDecoder.decode(";/:9"), code);
                    result.put(StringDecoder.decode("19++=79"), message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onComplete(result);
            }
        };

        // The count of 1 matches the single item onAdLoad uses.
        AdManager.SingletonHolder.instance.loadNativeList(activity, adId, width, 1, listener);
    }

    /**
     * Same guard and UI-thread posting as loadNativeAd.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void showNativeAd(final Object data, final Callback<JSONObject> callback) {
        if (!isWorking(data)) {
            callback.onComplete(errorResult);
            return;
        }
        final Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNativeAdView(data, callback);
            }
        });
    }

    /**
     * Attaches the native layout for the id to the content FrameLayout, centred horizontally at
     * the top or bottom with the page's margins. It fetches only when no ad is stored for that id;
     * with a stored ad, nothing is requested and the callback gets no event.
     */
    public final void showNativeAdView(Object data, Callback<JSONObject> callback) {
        JSONObject option = (JSONObject) data;
        final String adId = option.optString(StringDecoder.decode(")05*U:"));
        String type = option.optString(StringDecoder.decode("2=%/)*"));
        // The layout goes to the top when the decoded word ends with the page's type string,
        // otherwise to the bottom.
        boolean isTop = (StringDecoder.decode("*/.").endsWith(type));
        JSONArray margin = marginsOf(option);
        final Activity activity = (Activity) webView.getContext();
        RelativeLayout layout = nativeLayouts.get(adId);
        if (layout == null) {
            layout = new RelativeLayout(activity);
            layout.setBackgroundColor(Color.WHITE);
            nativeLayouts.put(adId, layout);
        } else if (layout.getChildCount() == 0) {
            nativeAds.remove(adId);
        }
        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // any earlier placement is undone first.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        FrameLayout contentRoot = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            (isTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        // Order is left, top, right, bottom; entries the page left out read as 0 through optInt.
        lp.setMargins(margin.optInt(0), margin.optInt(1), margin.optInt(2), margin.optInt(3));
        contentRoot.addView(layout, lp);
        AdManager.NativeAdItem ad = nativeAds.get(adId);
        if (ad == null) {
            // Available width is the screen width minus the left and right margins in pixels,
            // converted with px2dp. For example, a 1080 px screen with margins [24, 0, 24, 0]
            // leaves 1032 px before conversion.
            float width = DisplayUtils.px2dp(activity, DisplayUtils.getScreenWidth(activity) - margin.optInt(0) - margin.optInt(2));
            fetchNativeAd(activity, adId, layout, width, callback);
        }
    }

    /**
     * No callback here; when the manager is not working, the call is dropped.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void destroyNativeAd(final Object data) {
        if (!isWorking(data)) {
            return;
        }
        final Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeNativeAd(data);
            }
        });
    }

    /**
     * Destroys and forgets the stored ad and detaches its layout, but leaves the layout in
     * nativeLayouts. A later show reuses that layout and, with the ad entry gone, fetches again.
     */
    public final void removeNativeAd(Object data) {
        JSONObject option = (JSONObject) data;
        final String adId = option.optString(StringDecoder.decode(")05*U:"));
        AdManager.NativeAdItem ad = nativeAds.get(adId);
        if (ad != null) {
            ad.destroy();
            nativeAds.remove(adId);
        }
        RelativeLayout view = nativeLayouts.get(adId);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Keeps the page-supplied value in a static field shared by all bridge instances; data that is
     * not a String fails the cast.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void setReferer(Object data) {
        referer = (String) data;
    }
    public static String referer;

    /**
     * Same guard and UI-thread posting as the native entry points.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void loadBannerAd(final Object data, final Callback<JSONObject> callback) {
        if (!isWorking(data)) {
            callback.onComplete(errorResult);
            return;
        }
        final Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadBannerAdView(data, callback);
            }
        });
    }

    /**
     * Reuses or creates the banner layout for the id, with no background colour, unlike the native
     * layout, and fetches into it; the layout is not attached to the screen here.
     */
    public final void loadBannerAdView(Object data, final Callback<JSONObject> callback) {
        JSONObject option = (JSONObject) data;
        final String adId = option.optString(StringDecoder.decode(")05*U:"));
        final JSONArray margin = marginsOf(option);
        final Activity activity = (Activity) webView.getContext();
        RelativeLayout layout = bannerLayouts.get(adId);
        if (layout == null) {
            layout = new RelativeLayout(activity);
            bannerLayouts.put(adId, layout);
        }
        fetchBannerAd(activity, adId, margin, layout, callback);
    }

    /** The margins the page sends (left, top, right, bottom), or none. */
    private static JSONArray marginsOf(JSONObject option) {
        // A missing or non-array value gives an empty array, so every optInt on the result is 0
        // and callers need no null check.
        JSONArray margin = option.optJSONArray(StringDecoder.decode("1=,750+"));
        return margin == null ? new JSONArray() : margin;
    }

    /**
     * Width is the screen width less the left and right margins, converted with px2dp. Height is
     * width / 6.4, so a 320 dp width asks for a 50 dp tall banner.
     */
    public final void fetchBannerAd(Activity activity, String adId, JSONArray margin, final RelativeLayout layout, final Callback<JSONObject> callback) {
        float windowWidth = DisplayUtils.getScreenWidth(activity);
        windowWidth -= margin.optInt(0);
        windowWidth -= margin.optInt(2);
        float width = DisplayUtils.px2dp(activity, windowWidth);
        AdManager manager = AdManager.SingletonHolder.instance;

        final AdManager.BannerListener listener = new AdManager.BannerListener() {
            @Override
            public void onAdLoad(String loadedId, AdManager.BannerAd ad) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), loadedId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
                // The page is told about the load before the banner gets a refresh interval of 30
                // and is stored under the requested adId rather than loadedId.
                ad.setRefreshInterval(30);
                getBannerAds().put(adId, ad);
            }

            @Override
            public void onAdShow(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdClick(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdClose(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onComplete(result);
            }

            @Override
            public void onError(String adId, int code, String message) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    result.put(StringDecoder.decode(";/:9"), code);
                    result.put(StringDecoder.decode("19++=79"), message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onComplete(result);
            }
        };
        // Each fetch draws a new request id from AdUnitIds. The AdLoadRequest bundles the manager,
        // activity, both ids, layout, width, height and listener, and is passed to
        // ensureInitialized together with the same listener.
        String requestId = AdUnitIds.next();
        manager.ensureInitialized(activity, requestId, listener, new AdLoadRequest(manager, activity, requestId, adId, layout, width, width / 6.4F, listener), null);
    }

    /**
     * Same guard and UI-thread posting as loadBannerAd.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void showBannerAd(final Object data, final Callback<JSONObject> callback) {
        if (!isWorking(data)) {
            callback.onComplete(errorResult);
            return;
        }
        final Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerAdView(data, callback);
            }
        });
    }

    /**
     * Mirrors showNativeAdView for banners: the same empty-layout check, detach, top or bottom
     * placement and margins. Here the margin array goes to fetchBannerAd, which derives the width
     * itself.
     */
    public final void showBannerAdView(Object data, Callback<JSONObject> callback) {
        JSONObject option = (JSONObject) data;
        String adId = option.optString(StringDecoder.decode(")05*U:"));
        String type = option.optString(StringDecoder.decode("2=%/)*"));
        boolean isTop = (StringDecoder.decode("*/.").endsWith(type));
        final JSONArray margin = marginsOf(option);
        final Activity activity = (Activity) webView.getContext();
        RelativeLayout layout = bannerLayouts.get(adId);
        if (layout == null) {
            layout = new RelativeLayout(activity);
            bannerLayouts.put(adId, layout);
        } else if (layout.getChildCount() == 0) {
            bannerAds.remove(adId);
        }
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        FrameLayout contentRoot = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                (isTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(margin.optInt(0), margin.optInt(1), margin.optInt(2), margin.optInt(3));
        contentRoot.addView(layout, lp);
        AdManager.BannerAd ad = bannerAds.get(adId);
        if (ad == null) {
            fetchBannerAd(activity, adId, margin, layout, callback);
        }
    }

    /**
     * No callback; when the manager is not working, the call is dropped.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void destroyBannerAd(final Object data) {
        if (!isWorking(data)) {
            return;
        }
        final Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeBannerAd(data);
            }
        });
    }

    /**
     * Same teardown as removeNativeAd: the banner is destroyed and forgotten, and its layout is
     * detached but kept in bannerLayouts for a later show.
     */
    public final void removeBannerAd(Object data) {
        JSONObject option = (JSONObject) data;
        final String adId = option.optString(StringDecoder.decode(")05*U:"));
        AdManager.BannerAd ad = bannerAds.get(adId);
        if (ad != null) {
            ad.destroy();
            bannerAds.remove(adId);
        }
        RelativeLayout view = bannerLayouts.get(adId);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Interstitials keep no map entry or layout, so each call starts a fresh load through
     * AdManager.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void showInterstitialAd(final Object data, final Callback<JSONObject> callback) {
        if (!isWorking(data)) {
            callback.onComplete(errorResult);
            return;
        }
        final Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitial(data, callback);
            }
        });
    }

    /**
     * Builds a listener that reports load, show and click as progress and close or error as
     * completion, then requests the interstitial sized from the screen.
     */
    public final void showInterstitial(Object data, Callback<JSONObject> callback) {
        JSONObject option = (JSONObject) data;
        String adId = option.optString(StringDecoder.decode(")05*U:"));
        Activity activity = (Activity) webView.getContext();
        AdManager.InterstitialListener listener = new AdManager.InterstitialListener() {
            @Override
            public void onAdLoad(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdShow(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdClick(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdClose(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onComplete(result);
            }

            @Override
            public void onError(String adId, int code, String message) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    result.put(StringDecoder.decode(";/:9"), code);
                    result.put(StringDecoder.decode("19++=79"), message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onComplete(result);
            }
        };
        float screenWidth = DisplayUtils.getScreenWidth(activity);
        // The screen width is converted with px2dp and then reduced by 100, so a 360 dp screen
        // passes 260.
        float width = DisplayUtils.px2dp(activity, screenWidth);
        AdManager.SingletonHolder.instance.loadInterstitial(activity, adId, width - 100, listener);
    }

    /**
     * Same guard and UI-thread posting as showInterstitialAd.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void showRewardVideoAd(final Object data, final Callback<JSONObject> callback) {
        if (!isWorking(data)) {
            callback.onComplete(errorResult);
            return;
        }
        final Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRewardVideo(data, callback);
            }
        });
    }

    /**
     * Beyond load, show and click, the listener also reports cached, reward and video-complete
     * events through onProgress; only close and error complete the call.
     */
    public final void showRewardVideo(Object data, Callback<JSONObject> callback) {
        JSONObject option = (JSONObject) data;
        String adId = option.optString(StringDecoder.decode(")05*U:"));
        Activity activity = (Activity) webView.getContext();
        AdManager.RewardListener listener = new AdManager.RewardListener() {
            @Override
            public void onAdLoad(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdShow(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdClick(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onAdClose(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onComplete(result);
            }

            @Override
            public void onVideoCached(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0H5:9/[=;69:"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onReward(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0L9'=,:"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onVideoComplete(String adId) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0H5:9/[/1.29*9"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onProgress(result);
            }

            @Override
            public void onError(String adId, int code, String message) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), adId);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    result.put(StringDecoder.decode(";/:9"), code);
                    result.put(StringDecoder.decode("19++=79"), message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onComplete(result);
            }
        };
        // The false argument is passed to AdManager.showRewardVideo as given.
        AdManager.SingletonHolder.instance.showRewardVideo(activity, adId, false, listener);
    }

    /**
     * Returns DeviceUtils' id for the WebView's context, with no isWorking check.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getDeviceId(Object data) {
        return DeviceUtils.getDeviceId(webView.getContext());
    }
}
