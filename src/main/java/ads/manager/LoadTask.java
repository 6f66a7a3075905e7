package ads.manager;

import android.app.Activity;

import common.callback.ResultCallback;

public class LoadTask implements Runnable {

    public final ResultCallback callback;
    public final Activity activity;
    public final String placeId;
    public final AdManager.VideoListener listener;
    public final AdManager loader;

    @Override
    public void run() {
        AdManager.loadFragmentAd(this.loader, this.callback, this.activity, this.placeId, this.listener);
    }


    public LoadTask(AdManager loader2, ResultCallback resultCallback, Activity activity2, String str, AdManager.VideoListener videoListener) {
        this.loader = loader2;
        this.callback = resultCallback;
        this.activity = activity2;
        this.placeId = str;
        this.listener = videoListener;
    }
}
