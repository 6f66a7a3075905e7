/*
 * Handles the reply to the config request sent by AdSdk.requestAd and picks the first AdConfig
 * from the list stored under key 610100 in the response data map. A config found in the reply is
 * saved as JSON in the "bloom_ad" preferences under CACHE_PREFIX + configKey + "-" + appVersion.
 * When the reply is unusable or the request fails, AdSdk.loadCachedAd reads that saved value back
 * instead. Each of the two handlers calls the ResultCallback once, and the value it passes may be
 * null.
 */
package bloom.ad;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import bloomkit.http.HttpCallback;
import bloomkit.http.HttpRequest;
import bloomkit.http.HttpResult;
import com.google.gson.Gson;
import bloomkit.log.Logger;
import bloomkit.model.AdConfig;
import bloomkit.model.ConfigEntry;
import bloomkit.model.ServerResponse;
import app.util.AppUtils;

public class AdConfigRequest extends HttpCallback<ServerResponse<Map<Integer, List<ConfigEntry<AdConfig>>>>> {

    public final AdSdk adSdk;
    public final Context context;
    public final String configKey;
    public final String appVersion;
    public final AdSdk.ResultCallback callback;

    /**
     * The looper goes to the HttpCallback base. AdSdk passes the context's main looper.
     */
    public AdConfigRequest(AdSdk adSdk, Looper looper, Context context, String configKey, String appVersion, AdSdk.ResultCallback callback) {
        super(looper);
        this.adSdk = adSdk;
        this.context = context;
        this.configKey = configKey;
        this.appVersion = appVersion;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpRequest request, HttpResult<ServerResponse<Map<Integer, List<ConfigEntry<AdConfig>>>>> result) {
        // Stays null unless every check below passes. A null value sends control to the cache
        // fallback further down.
        AdConfig config = null;
        if (!result.isSuccessful()) {
            Logger.error(AdSdk.TAG, AppUtils.decode("2/=:N=,=1+d~;/:9a") + result.code());
        } else {
            ServerResponse<Map<Integer, List<ConfigEntry<AdConfig>>>> resultData = result.body();
            if (resultData == null) {
                Logger.error(AdSdk.TAG, AppUtils.decode("2/=:N=,=1+d~</:%a0)22"));
            } else if (resultData.getCode() != 0) {
                Logger.error(AdSdk.TAG, AppUtils.decode("2/=:N=,=1+d~9,,[/:9a") + resultData.getCode() + AppUtils.decode("~9,,Q+7a") + resultData.getMsg());
            } else {
                Map<Integer, List<ConfigEntry<AdConfig>>> dataList = resultData.getData();
                if (dataList == null) {
                    Logger.error(AdSdk.TAG, AppUtils.decode("2/=:N=,=1+d~:=*=a0)22"));
                } else {
                    // This key is the same number AdSdk.requestAd sends as a request parameter.
                    // Only the first entry is used: a list of two entries yields the first entry's
                    // value.
                    List<ConfigEntry<AdConfig>> configList = dataList.get(610100);
                    if (configList == null || configList.isEmpty()) {
                        Logger.error(AdSdk.TAG, AppUtils.decode("2/=:N=,=1+d~91.*%"));
                    } else {
                        config = configList.get(0).getValue();
                    }
                }
            }
        }

        if (config != null) {
            // The key must match the one loadCachedAd builds from CACHE_PREFIX, the id, '-' and
            // the version, or the fallback will not find what is saved here.
            AppUtils.putPref("bloom_ad", context, AdSdk.CACHE_PREFIX + configKey + "-" + appVersion, new Gson().toJson(config));
        } else {
            // Can still be null when nothing was cached or the cached JSON fails to parse. AdSdk
            // then treats the null as a failure and resets its state.
            config = AdSdk.loadCachedAd(adSdk, context, configKey, appVersion);
        }
        callback.onResult(config);
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        Logger.error(AdSdk.TAG, AppUtils.decode("2/=:N=,=1+d~") + error.getMessage());

        // There is no cancel check here, so any failure delivered to this method falls back to the
        // cache and still reaches the callback.
        AdConfig config = AdSdk.loadCachedAd(adSdk, context, configKey, appVersion);

        callback.onResult(config);
    }


}
