/*
 * Stand-in for the bloom/news SDK HTTP kit's callback, answered on the given looper (the main one
 * for the logging form).
 */
package bloomkit.http;

import android.os.Looper;

public abstract class HttpCallback<T> {
    public final Looper looper;
    public final boolean logSuccess;

    public HttpCallback(Looper looper) {
        this.looper = looper;
        this.logSuccess = false;
    }

    public HttpCallback(boolean logSuccess) {
        this.looper = Looper.getMainLooper();
        this.logSuccess = logSuccess;
    }

    public abstract void onResponse(HttpRequest request, HttpResult<T> result);

    public abstract void onFailure(HttpRequest request, Throwable error);
}
