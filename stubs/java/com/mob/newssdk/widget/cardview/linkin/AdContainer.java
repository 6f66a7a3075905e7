/*
 * Stand-in for the news SDK's in-page ad container: holds one native ad and shows its page the
 * touches that cross it.
 */
package com.mob.newssdk.widget.cardview.linkin;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AdContainer extends FrameLayout {
    public double missProbability;
    private OnInterceptTouchEventListener listener;

    public interface OnInterceptTouchEventListener {
        void onInterceptTouchEvent(MotionEvent event);
    }

    public AdContainer(Context context) {
        super(context);
    }

    public void setMissProbability(double missProbability) {
        this.missProbability = missProbability;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
