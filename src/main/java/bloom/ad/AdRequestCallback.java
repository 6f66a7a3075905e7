/*
 * Only logs the outcome of the POST sent by AdRequester.sendRequest. The checks run in order: an
 * HTTP failure, then an empty body, then a nonzero server code, and each one logs under
 * AdRequester.TAG.
 */
package bloom.ad;

import bloomkit.http.HttpCallback;
import bloomkit.http.HttpRequest;
import bloomkit.http.HttpResult;
import bloomkit.log.Logger;
import bloomkit.model.ServerResponse;
import app.util.AppUtils;

public class AdRequestCallback extends HttpCallback<ServerResponse> {

    /**
     * The flag goes straight to the HttpCallback constructor. AdRequester passes true.
     */
    public AdRequestCallback(boolean isSuccessLog) {
        super(isSuccessLog);
    }

    @Override
    public void onResponse(HttpRequest request, HttpResult<ServerResponse> result) {
        if (!result.isSuccessful()) {
            Logger.error(AdRequester.TAG, AppUtils.decode(";/:9a") + result.code());
            return;
        }
        if (result.body() == null) {
            Logger.error(AdRequester.TAG, AppUtils.decode("</:%a0)22"));
            return;
        }
        // A zero code falls through without any action, so a successful reply is silently
        // accepted.
        if (result.body().getCode() != 0) {
            Logger.error(AdRequester.TAG, AppUtils.decode("9,,[/:9a") + result.body().getCode() + AppUtils.decode("~9,,Q+7a") + result.body().getMsg());
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        // Canceled requests fail silently. Any other error logs its message.
        if (!request.isCanceled()) {
            Logger.error(AdRequester.TAG, error.getMessage());
        }
    }
}
