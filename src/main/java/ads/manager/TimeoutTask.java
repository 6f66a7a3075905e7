package ads.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tallevia.dddz.ui.splash.SplashActivity;

import ads.log.Logger;
import ads.util.ActivityUtil;
import ads.util.LabelLookup;

/**
 * 开屏广告超时检查与重试任务
 */
public class TimeoutTask implements Runnable {

    public final String placeId;
    public final Activity activity;
    public final long startTime;
    public final int timeout;
    public final AdManager.EmptyAdListener listener;
    public final ViewGroup container;
    public final View view;
    public final String slotId;
    public final AdManager loader;

    @Override
    public void run() {

        long currentTimeMillis = System.currentTimeMillis();
        if (this.startTime + ((long) this.timeout) <= currentTimeMillis) {
            Logger.warn(AdManager.TAG, LabelLookup.get(""));
            if (this.listener != null && ActivityUtil.isAlive(this.activity)) {
                ((SplashActivity.SplashAdListener) this.listener).onError(this.placeId, -10001, LabelLookup.get(""));
            }
        } else if (ActivityUtil.isAlive(this.activity)) {
            AdManager.showSplashAd(this.loader, this.activity, this.placeId, this.slotId, this.container, this.view, this.startTime + ((long) this.timeout), this.listener, 2, 1000 + currentTimeMillis);
        }
    }


    public TimeoutTask(AdManager loader2, long j, int i, AdManager.EmptyAdListener emptyAdListener, Activity activity2, String str, String str2, ViewGroup viewGroup, View view2) {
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
