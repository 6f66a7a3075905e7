/*
 * Stand-in for the bloom/news SDK HTTP kit's client: GET with query parameters or POST of a JSON
 * body, each with the common parameters added; the JSON reply is mapped onto the callback's type.
 * A URL that is not an http(s) URL fails at once.
 */
package bloomkit.http;

import android.util.Log;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.net.AsyncHttp;

public class HttpClient {
    private final Map<String, String> commonParams = new LinkedHashMap<>();
    private boolean logEnabled;

    public void addCommonParam(String key, String value) {
        commonParams.put(key, value);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** url with the common parameters, or null after failing the callback when url is not http. */
    private <T> HttpUrl.Builder withCommonParams(String url, HttpCallback<T> callback) {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            callback.onFailure(() -> false, new IllegalArgumentException("not an http url: " + url));
            return null;
        }
        HttpUrl.Builder full = base.newBuilder();
        commonParams.forEach(full::addQueryParameter);
        return full;
    }

    public <T> void request(String url, RequestParams params, HttpCallback<T> callback) {
        HttpUrl.Builder full = withCommonParams(url, callback);
        if (full == null) {
            return;
        }
        if (params != null) {
            params.values.forEach(full::addQueryParameter);
        }
        send(new Request.Builder().url(full.build()).build(), callback);
    }

    public <T> void postBody(String url, Object body, HttpCallback<T> callback) {
        HttpUrl.Builder full = withCommonParams(url, callback);
        if (full == null) {
            return;
        }
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body));
        send(new Request.Builder().url(full.build()).post(json).build(), callback);
    }

    private <T> void send(Request request, HttpCallback<T> callback) {
        if (logEnabled) {
            Log.d("HttpClient", request.method() + " " + request.url());
        }
        AsyncHttp.<T>enqueue(request, AsyncHttp.bodyType(callback), callback.looper, new AsyncHttp.Listener<T>() {
            @Override
            public void onResponse(okhttp3.Call call, int code, T body) {
                callback.onResponse(call::isCanceled, new HttpResult<>(code, body));
            }

            @Override
            public void onFailure(okhttp3.Call call, Throwable error) {
                callback.onFailure(call::isCanceled, error);
            }
        });
    }
}
