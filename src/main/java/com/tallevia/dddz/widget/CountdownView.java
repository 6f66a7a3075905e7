/*
 * Passing 0 as defStyleAttr makes the platform's horizontal progress style the default, so XML
 * needs no style attribute to draw a bar.
 */
package com.tallevia.dddz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The bar that fills while short videos play; a full bar earns a reward.
 */
public class CountdownView extends ProgressBar {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
    }
}
