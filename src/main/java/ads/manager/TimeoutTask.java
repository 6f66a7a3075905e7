/*
 * When run, checks whether a splash request has used up its time budget. Past startTime + timeout
 * it reports error -10001 to the listener; otherwise it calls AdManager.loadSplash again with the
 * same deadline.
 */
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
        // Example: startTime 10000, timeout 3000. Run at 12000: 13000 > 12000, so loadSplash gets
        // deadline 13000 and 13000 (now + 1000) as its last argument. Run at 13500: the deadline
        // has passed and the error is reported.
        if (this.startTime + ((long) this.timeout) <= currentTimeMillis) {
            AdLog.warn(AdManager.TAG, StringDecoder.decode(""));
            if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
                this.listener.onError(this.placeId, -10001, StringDecoder.decode(""));
            }
        } else if (ActivityUtils.isAlive(this.activity)) {
            // The deadline stays fixed at startTime + timeout across retries instead of restarting
            // from now.
            AdManager.loadSplash(this.loader, this.activity, this.placeId, this.slotId, this.container, this.view, this.startTime + ((long) this.timeout), this.listener, 2, 1000 + currentTimeMillis);
        }
    }


    public TimeoutTask(AdManager loader, long startTime, int timeout, AdManager.SplashListener listener, Activity activity, String placeId, String slotId, ViewGroup container, View view) {
        this.loader = loader;
        this.startTime = startTime;
        this.timeout = timeout;
        this.listener = listener;
        this.activity = activity;
        this.placeId = placeId;
        this.slotId = slotId;
        this.container = container;
        this.view = view;
    }
}
