/*
 * Handles the reply to GameSdk.requestConfig and picks the first GameParams from the list under
 * key 610400. A found value is saved as JSON through PrefsUtils under "GameParams-" + appId + "-"
 * + appVersion. When the reply is unusable or the request fails, the value comes from
 * GameSdk.loadCachedParams instead. The ParamsCallback is then called once with a result that may
 * be null.
 */
package gamesdk.config;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import gamekit.http.ApiCall;
import gamekit.http.ApiCallback;
import gamekit.http.ApiResult;
import com.google.gson.Gson;
import gamekit.log.SdkLog;
import gamekit.model.BaseResponse;
import gamekit.model.GameParams;
import gamekit.model.ParamEntry;
import gamekit.util.PrefsUtils;

public class ParamsRequest extends ApiCallback<BaseResponse<Map<Integer, List<ParamEntry<GameParams>>>>> {

    public final GameSdk gameSdk;
    public final Context context;
    public final String appId;
    public final String appVersion;
    public final GameSdk.ParamsCallback callback;

    public ParamsRequest(GameSdk gameSdk, Looper looper, Context context, String appId, String appVersion, GameSdk.ParamsCallback callback) {
        super(looper);
        this.gameSdk = gameSdk;
        this.context = context;
        this.appId = appId;
        this.appVersion = appVersion;
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiCall request, ApiResult<BaseResponse<Map<Integer, List<ParamEntry<GameParams>>>>> result) {
        // Stays null unless every check below passes, which sends control to the cache fallback.
        GameParams config = null;
        if (!result.isSuccessful()) {
            SdkLog.error("gamesdk", "loadParams: code=" + result.code());
        } else {
            BaseResponse<Map<Integer, List<ParamEntry<GameParams>>>> resultData = result.body();
            if (resultData == null) {
                SdkLog.error("gamesdk", "loadParams: body=null");
            } else if (resultData.getCode() != 0) {
                SdkLog.error("gamesdk", "loadParams: errCode=" + resultData.getCode() + " errMsg=" + resultData.getMsg());
            } else {
                Map<Integer, List<ParamEntry<GameParams>>> dataList = resultData.getData();
                if (dataList == null) {
                    SdkLog.error("gamesdk", "loadParams: data=null");
                } else {
                    // Only the first entry of this list is used.
                    List<ParamEntry<GameParams>> configList = dataList.get(610400);
                    if (configList == null || configList.isEmpty()) {
                        SdkLog.error("gamesdk", "loadParams: empty");
                    } else {
                        config = configList.get(0).getValue();
                    }
                }
            }
        }

        if (config != null) {
            // The key must match loadCachedParams so that the fallback finds this value later.
            PrefsUtils.putString(context, "GameParams-" + appId + "-" + appVersion, new Gson().toJson(config));
        } else {
            // Can still be null. GameSdk then resets to state 0 and runs each waiter's onFailure.
            config = GameSdk.loadCachedParams(gameSdk, context, appId, appVersion);
        }
        callback.onResult(config);
    }

    @Override
    public void onFailure(ApiCall request, Throwable error) {
        // A canceled request returns without calling back, so it neither reads the cache nor
        // changes GameSdk's initState.
        if (request.isCanceled()) {
            return;
        }

        SdkLog.error("gamesdk", "loadParams: " + error.getMessage());

        // The same cache fallback as an unusable reply.
        GameParams config = GameSdk.loadCachedParams(gameSdk, context, appId, appVersion);

        callback.onResult(config);
    }


}
