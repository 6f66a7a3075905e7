/*
 * Adapts a Runnable to AdSdk.InitCallback and runs it after either success or failure, so the
 * caller's flow always continues. A failure also logs a warning first.
 */
package bloom.ad;

import bloomkit.log.Logger;
import app.util.AppUtils;

public class AdRunnableCallback implements AdSdk.InitCallback {
    public final Runnable runnable;

    public AdRunnableCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess() {
        // A null runnable is allowed. AdSdk.getAd reaches this through init with null.
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void onFailure() {
        Logger.warn(AdSdk.TAG, AppUtils.decode("\u9dd5\uacc8\u6f51\u8130\ua76d\u7379"));
        if (runnable != null) {
            runnable.run();
        }
    }
}
