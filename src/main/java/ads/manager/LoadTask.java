package ads.manager;

import android.app.Activity;

import ads.fragment.ProxyFragment;

public class LoadTask implements Runnable {

    public final ProxyFragment callback;
    public final Activity activity;
    public final String placeId;
    public final AdManager.VideoListener listener;
    public final AdManager loader;

    @Override
    public void run() {
        AdManager.loadContentFragment(this.loader, this.callback, this.activity, this.placeId, this.listener);
    }


    public LoadTask(AdManager loader2, ProxyFragment resultCallback, Activity activity2, String str, AdManager.VideoListener videoListener) {
        this.loader = loader2;
        this.callback = resultCallback;
        this.activity = activity2;
        this.placeId = str;
        this.listener = videoListener;
    }
}
