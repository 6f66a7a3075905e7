/*
 * Fetches the ad config and stores it in client.config, with at most one request in flight.
 * initState moves from 0 to 1 when requestAd sends the request, to 2 when a config arrives, and
 * back to 0 when none does, so a later call retries. Callers that arrive during state 1 wait in
 * callbacks and all get the one outcome, while callers in state 2 succeed at once. loadCachedAd
 * reads back the config that AdConfigRequest saved for the same app id and version.
 */
package bloom.ad;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import bloomkit.http.RequestParams;
import com.google.gson.Gson;
import bloomkit.log.Logger;
import bloomkit.model.AdConfig;
import app.util.AppUtils;
import ads.manager.AdManager;
import news.util.HttpClientHolder;
import news.util.LocationHelper;

/**
 * 说明：广告SDK
 */
public class AdSdk {
    public static final String TAG = AppUtils.decode("09'++:3");
    /** Manifest meta-data key that switches the SDK to test ads. */
    public static final String KEY_TEST_MODE = "bloom.test_mode";
    /**
     * Must be set before init, setChannel or setUserId, each of which throws AssertionError when
     * it is null.
     */
    public AdClient client;
    /**
     * When false, init logs a warning and returns without ever running its Runnable.
     */
    public boolean enabled = true;


    public static class SdkHolder {
        public static AdSdk instance = new AdSdk();
    }

    /**
     * getAd passes this to init, which calls getApplicationContext on it, so it must be non-null
     * before getAd is used.
     */
    public Context appContext;

    /**
     * 0 means idle or failed, 1 means a request is in flight, and 2 means a config is loaded.
     */
    public int initState = 0;
    /**
     * Callers waiting on the request in flight. The list is cleared after each result is
     * dispatched.
     */
    public List<InitCallback> callbacks = new ArrayList<>();

    public void init(Context appContext, Runnable runnable) {
        if (client == null) {
            throw new AssertionError(AppUtils.decode("P9'+K:3~5+~0/*~505*5=25$9:"));
        }
        if (!enabled) {
            Logger.warn(TAG, AppUtils.decode("\u74a7\u8b76\u897f\u9964\u70ce\u7852"));
            return;
        }
        requestAd(appContext.getApplicationContext(), new AdRunnableCallback(runnable));
    }

    /**
     * 是否初始化Ad SDK
     */
    public boolean isSdkReady() {
        // Returns true only when AdManager's shared instance reports initialized. Any Throwable
        // raised while reaching AdManager is caught and gives false.
        try {
            // loads the class; any error lands in the catch below
            String sdkVersion = AdManager.TAG;
            if (AdManager.SingletonHolder.instance.initialized) {
                return true;
            } else {
                Logger.info(TAG, AppUtils.decode("]:K:3~5+~0/*~505*5=25$9:"));
                return false;
            }
        } catch (Throwable t) {
            Logger.info(TAG, AppUtils.decode("]:K:3~5+~8/)0:"));
            return false;
        }
    }

    public static final String CACHE_PREFIX = AppUtils.decode("P9'+N=,=1+q");
    public static final String CONFIG_KEY = AppUtils.decode("PYGK?KZS?JYKJ");

    /**
     * The key is CACHE_PREFIX + appId + '-' + appVersion; for example, id "a1" with version
     * "2.3.3(45)" gives CACHE_PREFIX + "a1-2.3.3(45)". Returns null when nothing is stored, the
     * stored string is empty, or Gson throws.
     */
    public static AdConfig loadCachedAd(AdSdk adSdk, Context context, String appId, String appVersion) {
        StringBuilder builder = new StringBuilder();
        builder.append(CACHE_PREFIX);
        builder.append(appId);
        builder.append('-');
        builder.append(appVersion);
        String key = builder.toString();
        AdConfig config = null;
        final String jsonStr = (String) AppUtils.getPref("bloom_ad", context, key, null);
        if (!TextUtils.isEmpty(jsonStr)) {
            //parse sync
            Gson gson = new Gson();
            try {
                config = gson.fromJson(jsonStr, AdConfig.class);
            } catch (Exception ex) {
                Logger.warn(TAG, AppUtils.decode(".=,+9~4+/0~9,,/,d~") + ex.getMessage());
            }
        }
        return config;
    }

    /**
     * In state 2 this answers at once. Otherwise the callback is queued, and a request is sent
     * only from state 0. A null callback is neither queued nor called, but it can still start a
     * request.
     */
    public final void requestAd(Context appContext, InitCallback callback) {
        if (2 == initState) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // The callback is queued before the in-flight check, so a second caller during state 1 is
        // answered by the pending request.
        if (callback != null) {
            callbacks.add(callback);
        }
        if (1 == initState) {
            return;
        }

        // Set before the request is built, so calls arriving before the reply only queue and do
        // not send again.
        initState = 1;

        final String appId = client.appId;
        // This fixed version string also forms part of the cache key, so a cached config only
        // matches this exact version.
        final String version = "2.3.3(45)";
        final Context context = appContext;

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(AdConfig config) {
                if (config != null) {
                    // The config is stored on the client before the state becomes 2 and before any
                    // waiter runs, so waiters can read client.config.
                    client.config = config;
                    initState = 2;
                    for (int i = 0; i < callbacks.size(); i++) {
                        InitCallback callback = callbacks.get(i);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } else {
                    initState = 0;
                    for (int i = 0; i < callbacks.size(); i++) {
                        InitCallback callback = callbacks.get(i);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
                // Runs after every waiter has been notified, leaving the list empty for the next
                // request.
                callbacks.clear();
            }
        };
        RequestParams params = new RequestParams();
        params.put(AppUtils.decode("=..U:"), appId);
        params.put(AppUtils.decode("=..H9,+5/0"), version);
        params.put(AppUtils.decode(";/0857H9,+5/0"), AppUtils.decode("n"));
        params.put(AppUtils.decode("/+J%.9"), AppUtils.decode("=0:,/5:"));
        // The same number is the map key that AdConfigRequest reads from the reply.
        params.put(AppUtils.decode(".=,=1[/:9+"), String.valueOf(610100));
        // Province and city codes come from LocationHelper's shared instance and are sent as
        // strings.
        params.put(AppUtils.decode(".,/(50;9"), String.valueOf(LocationHelper.SingletonHolder.instance.provinceCode));
        params.put(AppUtils.decode(";5*%"), String.valueOf(LocationHelper.SingletonHolder.instance.cityCode));

        StringBuilder b = new StringBuilder();
        DeviceInfo deviceInfo = DeviceInfo.AppConfigEntry.instance;
        // Debug builds use deviceKey as the base and all others use packageKey. DeviceInfo.init
        // must have run first.
        b.append(deviceInfo.config.isDebug ? deviceInfo.deviceKey : deviceInfo.packageKey)
                .append(AppUtils.decode("o;/0857o"))
                .append(appId)
                .append(AppUtils.decode("o79*[/0857+o;=;69"));
        // The reply is handled on the context's main looper. The app id and version are passed
        // along so the cache key matches loadCachedAd's.
        HttpClientHolder.client.request(b.toString(), params, new AdConfigRequest(this, context.getMainLooper(), context, appId, version, resultCallback));
    }

    public interface InitCallback {
        void onSuccess();

        void onFailure();
    }

    public interface ResultCallback {
        /**
         * 结果回调
         *
         * @param config 配置对象
         */
        void onResult(AdConfig config);
    }

    /**
     * 设置渠道
     *
     * @param channelId 渠道
     */
    public void setChannel(String channelId) {
        if (client == null) {
            throw new AssertionError(AppUtils.decode("P9'+K:3~5+~0/*~505*5=25$9:"));
        }
        this.client.channel = channelId;
    }

    public void setUserId(String userId) {
        if (client == null) {
            throw new AssertionError(AppUtils.decode("P9'+K:3~5+~0/*~505*5=25$9:"));
        }
        this.client.userId = userId;
    }

    /**
     * Calls init on every use, so the client must be set. With a null runnable this only starts a
     * request when idle, and the returned client may not yet hold a config.
     */
    public AdClient getAd() {
        init(appContext, null);
        return this.client;
    }
}
