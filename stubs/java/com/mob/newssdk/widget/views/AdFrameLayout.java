/*
 * Stand-in for the news SDK's ad frame: says when an ad is put in it.
 */
package com.mob.newssdk.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdFrameLayout extends FrameLayout {
    private AdVisibilityCallBack callBack;

    public interface AdVisibilityCallBack {
        void onAdVisible(View v);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdVisibilityCallBack(AdVisibilityCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (callBack != null) {
            callBack.onAdVisible(child);
        }
    }
}
