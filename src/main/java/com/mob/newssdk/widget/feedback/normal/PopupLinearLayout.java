/*
 * Root layout of the feedback popup. After inflation it looks up its hint images, background, top
 * tip, divider and six reason views. It then registers with ThemeManager and applies the current
 * theme, so the popup is styled from the start. Each later onThemeChanged reads the theme's
 * attributes again and restyles the same views.
 */
package com.mob.newssdk.widget.feedback.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wta.YdbDev.jiuwei203483.R;

import java.util.ArrayList;
import java.util.List;

import app.theme.ThemeChangeListener;
import app.theme.ThemeManager;

public class PopupLinearLayout extends LinearLayout implements ThemeChangeListener{

	public LinearLayout windowBackground;
	public TextView topTipText;
	public ImageView topHintImage;
	public ImageView bottomHintImage;
	/**
	 * Filled in order reason1 to reason6 during onFinishInflate, so this list is empty before
	 * inflation finishes.
	 */
	public List<CheckedTextView> reasonViews = new ArrayList<CheckedTextView>();
	public View divider;

	public PopupLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	


	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		topHintImage = (ImageView) findViewById(R.id.hint_image_top);
		bottomHintImage = (ImageView) findViewById(R.id.hint_image_bottom);
		windowBackground = (LinearLayout) findViewById(R.id.win_bg);
		topTipText = (TextView) findViewById(R.id.feedback_top_tip);
		divider = findViewById(R.id.feedback_divider);

		reasonViews.add((CheckedTextView) findViewById(R.id.reason1));
		reasonViews.add((CheckedTextView) findViewById(R.id.reason2));
		reasonViews.add((CheckedTextView) findViewById(R.id.reason3));
		reasonViews.add((CheckedTextView) findViewById(R.id.reason4));
		reasonViews.add((CheckedTextView) findViewById(R.id.reason5));
		reasonViews.add((CheckedTextView) findViewById(R.id.reason6));

		// Registers first, then applies the current theme once so a freshly inflated popup is
		// already styled.
		ThemeManager.addListener(this);
		onThemeChanged(ThemeManager.getCurrentThemeId());
	}

	@Override
	public void onThemeChanged(int theme) {
		TypedArray a = null;
		// The theme id names a style read through R.styleable.NewsTheme. If it cannot be resolved,
		// the views keep their inflated look.
		try {
			a = getContext().obtainStyledAttributes(theme, R.styleable.NewsTheme);
		}catch (Exception ignore){}
		if(a == null){
			return;
		}
		// Drawables the theme does not define come back null and leave the matching view
		// unchanged. The resource ids and colours below fall back to the given defaults.
		Drawable windowBackground = a.getDrawable(6);
		Drawable triangle = a.getDrawable(7);
		Drawable topDivide = a.getDrawable(8);
		int reasonBtnBackground = a.getResourceId(10, R.drawable.news_badfeedback_state);
		int reasonBtnTextColor = a.getResourceId(12, R.drawable.news_badfeedback_textcolor_state);
		int topTextColor = a.getColor(9, Color.BLACK);
		int dividerColor = a.getColor(0, Color.BLACK);

		// Every value has already been read out, so recycling here does not affect the styling
		// below.
		a.recycle();

		topTipText.setTextColor(topTextColor);

		if(windowBackground != null) {
			this.windowBackground.setBackground(windowBackground);
		}
		if(triangle != null){
			topHintImage.setImageDrawable(triangle);
		}
		if(topDivide != null) {
			bottomHintImage.setImageDrawable(topDivide);
		}
		if(divider != null){
			divider.setBackgroundColor(dividerColor);
		}
		// Each of the six reason views gets the theme's text colour state list and background
		// resource.
		for(CheckedTextView reasonView : reasonViews){
			reasonView.setTextColor(getResources().getColorStateList(reasonBtnTextColor));
			reasonView.setBackgroundResource(reasonBtnBackground);
		}
	}
}
