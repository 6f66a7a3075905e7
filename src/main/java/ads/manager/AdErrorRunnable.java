/*
 * Carries the error code and the already sanitized message from AdShowCallback.onError to the
 * listener's onError on the UI thread. AdShowCallback.onError posts it only after the last retry
 * has failed or no retry is allowed.
 */
package ads.manager;

public class AdErrorRunnable implements Runnable {
    public final AdShowCallback callback;
    public final int errorCode;
    public final String errorMessage;

    public AdErrorRunnable(AdShowCallback callback, int errorCode, String errorMessage) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        AdShowCallback showCallback = this.callback;
        showCallback.listener.onError(showCallback.unitId, this.errorCode, this.errorMessage);
    }
}
