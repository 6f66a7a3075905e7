/*
 * Stand-in for the game SDK HTTP kit's callback, answered on the given looper.
 */
package gamekit.http;

import android.os.Looper;

public abstract class ApiCallback<T> {
    public final Looper looper;

    public ApiCallback(Looper looper) {
        this.looper = looper;
    }

    public abstract void onResponse(ApiCall call, ApiResult<T> result);

    public abstract void onFailure(ApiCall call, Throwable error);
}
