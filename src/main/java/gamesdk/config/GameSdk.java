/*
 * Loads game params with the same single-request scheme as the ad config: initState is 0 when idle
 * or failed, 1 while a request is in flight, and 2 once loaded. Callers that arrive during state 1
 * queue in pendingCallbacks and all receive the one outcome, while state 2 answers at once.
 * ParamsRequest delivers the result, taken either from the server or from the cache that
 * loadCachedParams reads. A success is stored in config.config and, when it carries a Dy app id,
 * also initializes DyAdApi. config must be set before getConfig or init.
 */
package gamesdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.duoyou.task.openapi.DyAdApi;

import java.util.ArrayList;
import java.util.List;

import gamekit.env.ServerConfig;
import gamekit.http.ApiParams;
import com.google.gson.Gson;
import gamekit.log.SdkLog;
import gamekit.model.GameParams;
import gamekit.util.ApiClient;
import gamekit.util.Checks;
import gamekit.util.PrefsUtils;

public class GameSdk {

    /**
     * When false, init calls fail at once and sends no request.
     */
    public boolean allowEmulator = true;
    /**
     * Must be assigned before init or getConfig, since Checks.check rejects a null value.
     */
    public GameSdkParams config;
    public int initState = 0;
    /**
     * Callbacks waiting on the request in flight; emptied when each result arrives, before it is
     * dispatched.
     */
    public List<InitCallback> pendingCallbacks = new ArrayList<>();

    public static class SdkHolder {
        public static GameSdk instance = new GameSdk();
    }

    /**
     * Reads the params cached by the last successful request, or null.
     */
    public static GameParams loadCachedParams(GameSdk gameSdk, Context context, String appId, String appVersion) {
        // For example, app id "g1" with version "1.0.8(9)" gives "GameParams-g1-1.0.8(9)", the
        // same key ParamsRequest writes. A missing, empty or unparseable value yields null.
        String key = "GameParams-" + appId + "-" + appVersion;
        GameParams params = null;
        String json = PrefsUtils.getString(context, key, null);
        if (!TextUtils.isEmpty(json)) {
            Gson converter = new Gson();
            try {
                params = converter.fromJson(json, GameParams.class);
            } catch (Exception e) {
                SdkLog.warn("gamesdk", "parse json error: " + e.getMessage());
            }
        }
        return params;
    }

    public GameSdkParams getConfig() {
        Checks.check(config != null, "GameSdk is not initialized");
        return config;
    }


    /**
     * When allowEmulator is false, fail runs at once, so it must be non-null in that case.
     * Otherwise success and fail may be null, because RunnableCallback checks them.
     */
    public void init(Context context, Runnable success, Runnable fail) {
        Checks.check(config != null, "GameSdk is not initialized");
        if (!allowEmulator) {
            SdkLog.warn("gamesdk", "请用真机运行");
            fail.run();
            return;
        }
        requestConfig(context.getApplicationContext(), new RunnableCallback(success, fail));
    }

    public final void requestConfig(Context appContext, InitCallback callback) {
        // In state 2 the callback is answered at once. Otherwise it is queued before the in-flight
        // check, so a second caller during state 1 waits for the same reply.
        if (2 == initState) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        if (1 == initState) {
            return;
        }

        // Set before the request is built, so calls arriving before the reply only queue.
        initState = 1;

        final String appId = config.appId;
        // This fixed version string is part of the cache key.
        final String version = "1.0.8(9)";
        final Context context = appContext;

        ParamsCallback resultCallback = new ParamsCallback() {
            @Override
            public void onResult(GameParams config) {
                // Taken and emptied first, so a callback that asks again is queued for the next
                // request.
                List<InitCallback> callbacks = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
                if (config != null) {
                    // GameSdk.this is required because the parameter named config shadows the
                    // field.
                    GameSdk.this.config.config = config;
                    String startJson = config.getDyAppId();
                    // DyAdApi is initialized only when the Dy app id is non-empty. The secret is
                    // passed on exactly as returned.
                    if (!TextUtils.isEmpty(startJson)) {
                        DyAdApi.getDyAdApi().init(context, startJson, config.getDyAppSecret(), null);
                    }
                    // The state is set only after DyAdApi init. The copied waiters then run in the
                    // order they were queued.
                    initState = 2;
                    for (InitCallback callback : callbacks) {
                        callback.onSuccess();
                    }
                } else {
                    initState = 0;
                    for (InitCallback callback : callbacks) {
                        callback.onFailure();
                    }
                }
            }
        };
        // This local holds the request parameters and shadows the config field for the rest of the
        // method.
        ApiParams config = new ApiParams();
        config.put("appId", appId);
        config.put("appVersion", version);
        config.put("configVersion", "0");
        config.put("osType", "android");
        // The same number is the map key that ParamsRequest reads.
        config.put("paramCodes", String.valueOf(610400));
        ApiClient http = ApiClient.getInstance();
        // For example, app id "g1" gives the host + "/config/g1/getConfigs/cache".
        String url = ServerConfig.getInstance().getHost() + "/config/" + appId + "/getConfigs/cache";
        // The reply is handled on the context's main looper, and the id and version are passed so
        // the cache key matches.
        http.request(url, config, new ParamsRequest(this, context.getMainLooper(), context, appId, version, resultCallback));
    }

    public interface InitCallback {
        void onSuccess();

        void onFailure();
    }

    public interface ParamsCallback {
        void onResult(GameParams config);
    }

}
