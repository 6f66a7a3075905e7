package ads.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;


import ads.log.AdLog;
import ads.util.ActivityUtils;
import ads.util.StringDecoder;

/**
 * 开屏广告超时检查与重试任务
 */
public class TimeoutTask implements Runnable {

    public final String placeId;
    public final Activity activity;
    public final long startTime;
    public final int timeout;
    public final AdManager.SplashListener listener;
    public final ViewGroup container;
    public final View view;
    public final String slotId;
    public final AdManager loader;

    @Override
    public void run() {

        long currentTimeMillis = System.currentTimeMillis();
        if (this.startTime + ((long) this.timeout) <= currentTimeMillis) {
            AdLog.warn(AdManager.TAG, StringDecoder.decode(""));
            if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
                this.listener.onError(this.placeId, -10001, StringDecoder.decode(""));
            }
        } else if (ActivityUtils.isAlive(this.activity)) {
            AdManager.loadSplash(this.loader, this.activity, this.placeId, this.slotId, this.container, this.view, this.startTime + ((long) this.timeout), this.listener, 2, 1000 + currentTimeMillis);
        }
    }


    public TimeoutTask(AdManager loader2, long j, int i, AdManager.SplashListener emptyAdListener, Activity activity2, String str, String str2, ViewGroup viewGroup, View view2) {
        this.loader = loader2;
        this.startTime = j;
        this.timeout = i;
        this.listener = emptyAdListener;
        this.activity = activity2;
        this.placeId = str;
        this.slotId = str2;
        this.container = viewGroup;
        this.view = view2;
    }
}
