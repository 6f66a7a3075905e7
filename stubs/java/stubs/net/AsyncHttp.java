/*
 * Shared engine of the SDK HTTP kit stand-ins (the ad SDK's NetClient, the bloom/news SDK's
 * HttpClient, the game SDK's ApiClient): sends a request with OkHttp, maps the JSON reply onto the
 * type the callback asks for with Gson, and answers on the callback's looper.
 */
package stubs.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AsyncHttp {
    public static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /** What a kit's callback gets: the HTTP code and the mapped body (null when it can't be read). */
    public interface Listener<T> {
        void onResponse(Call call, int code, T body);

        void onFailure(Call call, Throwable error);
    }

    private AsyncHttp() {
    }

    /** The type argument that callback's class gives its generic base class, or Object. */
    public static Type bodyType(Object callback) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    public static <T> Call enqueue(Request request, Type bodyType, Looper looper, Listener<T> listener) {
        Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                handler.post(() -> listener.onFailure(c, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                T body = null;
                try {
                    String text = response.body() == null ? null : response.body().string();
                    if (text != null && !text.isEmpty() && response.isSuccessful()) {
                        body = GSON.fromJson(text, bodyType);
                    }
                } catch (Exception ignored) {
                    // an unreadable body is delivered as null, as the kits' callers expect
                } finally {
                    response.close();
                }
                T delivered = body;
                int code = response.code();
                handler.post(() -> listener.onResponse(c, code, delivered));
            }
        });
        return call;
    }
}
