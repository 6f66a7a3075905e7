/*
 * A process-wide singleton that holds the current config. The config starts empty and is replaced
 * each time a load parses. load fetches by appId and channel in the background and keeps the raw
 * JSON in private preferences under a key per app. It posts the result to the main thread, where
 * the JSON is parsed and installed. The getters and selectSource read whatever config is installed
 * at the time. selectSource picks among a placement's sources at random, in proportion to their
 * weights.
 */
package ads.webbridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ads.log.AdLog;
import ads.manager.AdManager;
import ads.model.AdConfigData;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the ad config (sources, placements, settings) from the ad server, keeps the last good
 * copy in preferences for when the server can't be reached, and picks a source for each request.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static final String PREFS = "ads_config";
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Random random = new Random();
    /**
     * Replaced only when a config parses to non-null. A failed or empty load keeps the previous
     * one.
     */
    private AdConfigData config = new AdConfigData();

    public interface LoadCallback {
        void onLoaded(AdConfigData configData);
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Fetches the config for appId; the callback runs on the main thread, with null when neither the server nor the cache has one. */
    public void load(Context context, String appId, String channel, LoadCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each appId has its own cache entry, so configs for different app ids never overwrite
        // each other.
        String key = "config-" + appId;
        // OkHttp runs its callbacks on a background thread. Both the caller's callback and use(),
        // which sets config, are posted to the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        HttpUrl url = HttpUrl.get(ServerEndpoints.getInstance().getBaseUrl() + "config").newBuilder()
                .addQueryParameter("appId", appId)
                .addQueryParameter("channel", channel)
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLog.warn(AdManager.TAG, "config not loaded: " + e.getMessage());
                // A network failure falls back to the cached JSON. With nothing cached, use(null)
                // hands the callback null.
                main.post(() -> callback.onLoaded(use(prefs.getString(key, null))));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read only on a 2xx status. string() consumes it, and close() then
                // releases the connection. Any other status is treated like no reply.
                String json = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                response.close();
                if (json != null) {
                    // The fresh reply becomes the cached copy used by later loads that cannot
                    // reach the server.
                    prefs.edit().putString(key, json).apply();
                } else {
                    json = prefs.getString(key, null);
                }
                // The lambda needs an effectively final copy, because json may have been
                // reassigned above.
                String loaded = json;
                main.post(() -> callback.onLoaded(use(loaded)));
            }
        });
    }

    /**
     * Malformed JSON is logged and returns null, but the previous config stays installed, so later
     * selections still use it.
     */
    private AdConfigData use(String json) {
        AdConfigData data = null;
        try {
            data = json == null ? null : gson.fromJson(json, AdConfigData.class);
        } catch (RuntimeException e) {
            AdLog.warn(AdManager.TAG, "bad config: " + e.getMessage());
        }
        if (data != null) {
            config = data;
        }
        return data;
    }

    public Map<String, AdConfigData.SourceConfig> getSources() {
        return config.sources;
    }

    public AdConfigData.Placement getPlacement(String placementId) {
        return config.placements.get(placementId);
    }

    public AdConfigData.Settings getSettings() {
        return config.settings;
    }

    /** Weighted pick among the placement's sources whose network is set up; null when there is none. */
    public AdConfigData.AdSource selectSource(Context context, String adType, String placementId) {
        AdConfigData.Placement placement = getPlacement(placementId);
        // A placement of a different ad type is treated as missing.
        if (placement == null || !adType.equals(placement.getAdType())) {
            return null;
        }
        List<AdConfigData.AdSource> usable = new ArrayList<>();
        int total = 0;
        for (AdConfigData.AdSource source : placement.sources) {
            // Sources whose key is missing from the config's source map, or whose weight is zero
            // or negative, are left out of the total.
            if (config.sources.containsKey(source.getSourceKey()) && source.weight > 0) {
                usable.add(source);
                total += source.weight;
            }
        }
        if (total == 0) {
            return null;
        }
        // Example: weights 3 and 1 give a total of 4. A pick of 0, 1 or 2 drops below zero on the
        // first source; a pick of 3 reaches 0 there and goes to -1 on the second.
        int pick = random.nextInt(total);
        for (AdConfigData.AdSource source : usable) {
            pick -= source.weight;
            if (pick < 0) {
                return source;
            }
        }
        return null;
    }

    /**
     * Reports error event 4 with no placement or message and adds the extra pair stage=load. The
     * unitId is sent as the report's request id.
     */
    public void reportLoadError(String adType, AdConfigData.AdSource source, String unitId, int code) {
        EventTracker.getInstance().trackWithExtra(unitId, adType, null, source.getSourceKey(), source.getSlotId(), 4,
                code, null, "stage", "load");
    }
}
