/*
 * Handles the server's answer to a verified reward report, on the looper given to the constructor.
 * The reward runs only for a successful HTTP response whose body has code 0; any other outcome is
 * logged and gives no reward. After any response or network failure it sets requestFinished. If
 * the ad closed while the report was pending and the close was not delivered yet, it calls the
 * listener's onAdClose itself.
 */
package ads.manager;

import android.os.Looper;

import ads.log.AdLog;
import ads.model.ServerResponse;
import ads.net.MainThreadCallback;
import ads.net.NetCall;
import ads.net.NetResponse;
import ads.util.ActivityUtils;
import ads.util.StringDecoder;

public class RewardRequestCallback extends MainThreadCallback<ServerResponse> {
    public final AdShowCallback callback;
    public final Runnable rewardAction;

    @Override
    public void onResponse(NetCall call, NetResponse<ServerResponse> response) {
        String tag;
        StringBuilder builder;
        String str;
        if (!response.isSuccessful()) {
            tag = AdManager.TAG;
            builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            builder.append(response.code());
            str = builder.toString();
            AdLog.error(tag, str);
        } else if (response.body() == null) {
            tag = AdManager.TAG;
            str = StringDecoder.decode("");
            AdLog.error(tag, str);
        } else if (response.body().getCode() == 0) {
            // The reward runs before requestFinished is set, so on the UI thread onReward reaches
            // the listener ahead of a close held back until now.
            this.rewardAction.run();
        } else {
            tag = AdManager.TAG;
            builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            builder.append(response.body().getCode());
            builder.append(StringDecoder.decode(""));
            builder.append(response.body().getMessage());
            str = builder.toString();
            AdLog.error(tag, str);
        }
        AdShowCallback showCallback = this.callback;
        showCallback.requestFinished = true;
        // The close is called directly on this looper's thread instead of being posted;
        // AdShowCallback passes the Activity's main looper.
        if (showCallback.adClosed && !showCallback.closeNotified && showCallback.listener != null
                && ActivityUtils.isAlive(showCallback.activity)) {
            AdShowCallback closingCallback = this.callback;
            closingCallback.listener.onAdClose(closingCallback.unitId);
        }
    }

    @Override
    public void onFailure(NetCall call, Throwable throwable) {
        // A canceled call is not logged, but the close handling below still runs.
        if (!call.isCanceled()) {
            AdLog.error(AdManager.TAG, StringDecoder.decode("") + throwable.getMessage());
        }
        AdShowCallback showCallback = this.callback;
        showCallback.requestFinished = true;
        if (showCallback.adClosed && !showCallback.closeNotified && showCallback.listener != null
                && ActivityUtils.isAlive(showCallback.activity)) {
            AdShowCallback closingCallback = this.callback;
            closingCallback.listener.onAdClose(closingCallback.unitId);
        }
    }

    public RewardRequestCallback(AdShowCallback callback, Looper looper, Runnable runnable) {
        super(looper);
        this.callback = callback;
        this.rewardAction = runnable;
    }
}
