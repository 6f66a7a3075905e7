/*
 * Runnable that holds a loader, ProxyFragment, activity, placement id and video listener, and
 * passes them to AdManager.loadContentFragment when run; the fields are final, so the call uses
 * the values captured at construction.
 */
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


    public LoadTask(AdManager loader, ProxyFragment resultCallback, Activity activity, String placeId, AdManager.VideoListener videoListener) {
        this.loader = loader;
        this.callback = resultCallback;
        this.activity = activity;
        this.placeId = placeId;
        this.listener = videoListener;
    }
}
