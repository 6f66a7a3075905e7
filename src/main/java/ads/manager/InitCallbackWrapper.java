/*
 * Adapts the actions of one ensureInitialized call to an InitCallback queued by
 * AdManager.initialize. On success it marks SdkState ready and then runs the success action. On
 * failure it runs the failure action, if any, then reports -10000 to the listener when the context
 * is not an Activity or the Activity is still alive.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;

import ads.log.AdLog;
import ads.util.ActivityUtils;
import ads.util.SdkState;
import ads.util.StringDecoder;

public class InitCallbackWrapper implements AdManager.InitCallback {
    public final Runnable successAction;
    public final Runnable failureAction;
    public final AdManager.AdListener listener;
    public final Context context;
    public final String unitId;

    @Override
    public void onFailure() {
        AdLog.error(AdManager.TAG, StringDecoder.decode(""));
        Runnable runnable = this.failureAction;
        // Either action may be null; the interstitial, native-list and reward-video paths pass no
        // failure action.
        if (runnable != null) {
            runnable.run();
        }
        if (this.listener != null) {
            Context ctx = this.context;
            if (!(ctx instanceof Activity) || ActivityUtils.isAlive((Activity) ctx)) {
                this.listener.onError(this.unitId, -10000, StringDecoder.decode(""));
            }
        }
    }

    public InitCallbackWrapper(Runnable successAction, Runnable failureAction, AdManager.AdListener adListener,
            Context ctx, String unitId) {
        this.successAction = successAction;
        this.failureAction = failureAction;
        this.listener = adListener;
        this.context = ctx;
        this.unitId = unitId;
    }

    @Override
    public void onSuccess() {
        SdkState.markReady();
        Runnable runnable = this.successAction;
        if (runnable != null) {
            runnable.run();
        }
    }
}
