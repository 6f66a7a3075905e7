/*
 * Stand-in for the ad mediation SDK's HTTP client: POSTs a body (or GETs without one) and maps
 * the JSON reply onto the callback's type.
 */
package ads.util;

import java.util.Map;

import ads.net.MainThreadCallback;
import ads.net.NetResponse;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.net.AsyncHttp;

public final class NetClient {
    private static final NetClient INSTANCE = new NetClient();

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public <T> void send(Object tag, String url, Map<String, String> headers, Map<String, String> params,
                         byte[] body, String contentType, MainThreadCallback<T> callback) {
        Request.Builder request = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            headers.forEach(request::header);
        }
        if (body != null) {
            String type = contentType == null || contentType.isEmpty() ? "text/plain" : contentType;
            request.post(RequestBody.create(MediaType.parse(type), body));
        }
        AsyncHttp.<T>enqueue(request.build(), AsyncHttp.bodyType(callback), callback.looper, new AsyncHttp.Listener<T>() {
            @Override
            public void onResponse(okhttp3.Call call, int code, T result) {
                callback.onResponse(call::isCanceled, new NetResponse<>(code, result));
            }

            @Override
            public void onFailure(okhttp3.Call call, Throwable error) {
                callback.onFailure(call::isCanceled, error);
            }
        });
    }
}
