/*
 * Stand-in for the game SDK HTTP kit's client: GET with query parameters, the JSON reply mapped
 * onto the callback's type.
 */
package gamekit.util;

import gamekit.http.ApiCallback;
import gamekit.http.ApiParams;
import gamekit.http.ApiResult;
import okhttp3.HttpUrl;
import okhttp3.Request;
import stubs.net.AsyncHttp;

public final class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public <T> void request(String url, ApiParams params, ApiCallback<T> callback) {
        HttpUrl.Builder full = HttpUrl.get(url).newBuilder();
        params.values.forEach(full::addQueryParameter);
        AsyncHttp.<T>enqueue(new Request.Builder().url(full.build()).build(), AsyncHttp.bodyType(callback), callback.looper,
                new AsyncHttp.Listener<T>() {
                    @Override
                    public void onResponse(okhttp3.Call call, int code, T body) {
                        callback.onResponse(call::isCanceled, new ApiResult<>(code, body));
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Throwable error) {
                        callback.onFailure(call::isCanceled, error);
                    }
                });
    }
}
