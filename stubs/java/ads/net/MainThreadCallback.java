/*
 * Stand-in for the ad mediation SDK's HTTP callback, answered on the given looper.
 */
package ads.net;

import android.os.Looper;

public abstract class MainThreadCallback<T> {
    public final Looper looper;

    public MainThreadCallback(Looper looper) {
        this.looper = looper;
    }

    public abstract void onResponse(NetCall call, NetResponse<T> response);

    public abstract void onFailure(NetCall call, Throwable throwable);
}
