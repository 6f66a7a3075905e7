/*
 * Adapts two Runnables to GameSdk.InitCallback: onSuccess runs the success runnable, and onFailure
 * logs a warning and then runs the failure runnable. Either runnable may be null, in which case it
 * is skipped.
 */
package gamesdk.config;

import gamekit.log.SdkLog;

public class RunnableCallback implements GameSdk.InitCallback {

    public final Runnable successRunnable;
    public final Runnable failureRunnable;

    public RunnableCallback(Runnable successRunnable, Runnable failureRunnable) {
        this.successRunnable = successRunnable;
        this.failureRunnable = failureRunnable;
    }

    @Override
    public void onSuccess() {
        if (successRunnable != null) {
            successRunnable.run();
        }
    }

    @Override
    public void onFailure() {
        SdkLog.warn("gamesdk", "拉取配置失败");
        if (failureRunnable != null) {
            failureRunnable.run();
        }
    }
}
