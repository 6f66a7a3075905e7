/*
 * Hosts one bottom panel under a news card and fills it from CardData with the source, a channel
 * tag or hot flag, a comment count and a time. showPanel must run first. It stores the card type,
 * data and position, then either reuses the NormalBottomPanel already attached (panelState 0) or
 * builds and attaches a new one. bindPanel then reads those stored fields and writes the panel's
 * texts. It decides whether the comment count and the time fit by adding up an estimated pixel
 * width and comparing it with the panel's panelWidth.
 */
package com.mob.newssdk.widget.feedback.normal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wta.YdbDev.jiuwei203483.R;

import app.model.CardData;
import app.model.ChannelInfo;
import app.model.NewsCardType;
import app.util.AppUtils;
import news.util.DateUtils;
import news.util.DisplayUtils;

public class CardBottomPanelWrapper extends FrameLayout {
	
	public NewsCardType cardType; 
	public CardData cardData;
	public int position;
	public Panel panel; 
	/**
	 * -1 means no panel has been created yet; showPanel sets 0 once a NormalBottomPanel is
	 * attached, and later showPanel calls take the reuse path.
	 */
	public int panelState = -1;
	public Context context;
	
	/**
	 * Implemented by NormalBottomPanel. setExtraCardViewData expects an Integer width first and a
	 * Boolean flag second.
	 */
	public static interface Panel {
		void setExtraCardViewData(Object... objs);
		void setShowFbButton(boolean show);
	}
	
	public CardBottomPanelWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	// 初始化数据
	public void showPanel(NewsCardType cardType, CardData cardData, int widgetState, boolean largerPadding, int position){
		
		// On the reuse path only inflateViews(true) runs, and it inflates nothing, so widgetState
		// and largerPadding from later calls do not reach an existing panel.
		this.cardData = cardData;
		this.cardType = cardType;
		this.position = position;
		// 显示面板
		if(panelState == 0){
			((NormalBottomPanel)panel).inflateViews(true);
		}else {
			// Detaches the previous panel, if any, before the replacement is added.
			removeView((View) panel);
	
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			
			panel = new NormalBottomPanel(context);
			panelState = 0;
			
			// widgetState becomes the panel's panelWidth (its width budget in pixels) and
			// largerPadding becomes its compactTitle flag.
			panel.setExtraCardViewData(widgetState, largerPadding);
			((NormalBottomPanel)panel).inflateViews(false);
			((View) panel).setLayoutParams(lp);
			// Index 0 puts the panel below any other children of this FrameLayout.
			addView((View) panel, 0);
		}
	}

	// 刷新面板数据
	public void bindPanel(PanelListener listener, boolean showButton) {
		// Does nothing until showPanel has created a panel. The cast assumes the only panel type
		// is NormalBottomPanel.
		Panel panel = this.panel;
		if (panel != null) {
			NewsCardType cardType = this.cardType;
			CardData data = this.cardData;
			NormalBottomPanel bottomPanel = (NormalBottomPanel) panel;
			bottomPanel.cardData = data;
			bottomPanel.listener = listener;
			View toggleButton = bottomPanel.toggleButton;
			if (toggleButton != null)  {
				// Hides the toggle when shouldShowFeedback is true. The setShowFbButton call at
				// the end of this method runs later and decides the final visibility.
				toggleButton.setVisibility(bottomPanel.shouldShowFeedback(cardType, data) ? GONE : VISIBLE);
			}
			String displayTime = "";
			if (NewsCardType.PICTURE_GALLERY_3_EQUAL_SIZE_PICTURES == null || NewsCardType.PICTURE_GALLERY_OUTSIDE_CHANNEL_BIG_PICTURE == null ||
					NewsCardType.PICTURE_GALLERY_OUTSIDE_CHANNEL_SMALL_PICTURE == null) {
				data.hotLabel = "";
				data.channel = null;
			}
	
			// pixWidth accumulates the estimated pixels used by the source, tag and fixed margins.
			// scaledDensity serves as the size of one scale-independent pixel for the margin
			// terms.
			float pixWidth = 0;
			float textSize = DisplayUtils.displayMetrics.scaledDensity;
			if (bottomPanel.sourceText != null) {
				bottomPanel.sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				bottomPanel.sourceText.setCompoundDrawablePadding(0);
			}
	
			int letterCount;
			if (bottomPanel.sourceText != null && data != null) {
				String sourceName = data.source == null ? "" : data.source;
				if (!TextUtils.isEmpty(sourceName)) {
					bottomPanel.sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					bottomPanel.sourceText.setCompoundDrawablePadding(3);
				}
	
				bottomPanel.sourceText.setText(sourceName);
				bottomPanel.sourceText.setTextColor(bottomPanel.getResources().getColor(R.color.news_content_other_text));
	
				letterCount = sourceName.length();
	
				pixWidth += bottomPanel.measureText(bottomPanel.sourceText, sourceName);
			} else {
				letterCount = 0;
			}
	
			ChannelInfo channel;
			// Exactly one of three layouts applies: a channel tag when the channel has a name,
			// otherwise a hot flag when hotLabel is set, otherwise neither.
			if (data != null && (channel = data.channel) != null && !TextUtils.isEmpty(channel.mChannelName)) {
				TextView sourceChannelTag = bottomPanel.sourceChannelTag;
				if (sourceChannelTag != null) {
					sourceChannelTag.setVisibility(View.VISIBLE);
					
					if (TextUtils.equals(data.channel.mChannelName, "专题"))
						sourceChannelTag.setTextColor(AppUtils.parseColor(data.channel.mZtNormalColor, R.color.news_blue_in_news_list_card));
					else 
						sourceChannelTag.setTextColor(AppUtils.parseColor(data.channel.mNormalColor, R.color.news_blue_in_news_list_card));
					
					bottomPanel.sourceChannelTag.setText(data.channel.mChannelName);
				}
	
				ImageView hotFlag = bottomPanel.hotFlag;
				if (hotFlag != null) {
					hotFlag.setVisibility(View.GONE);
				}
				int length = data.channel.mChannelName.length();
				letterCount += length;
	
				// A channel tag costs 9 sp of spacing plus its measured name width.
				pixWidth += textSize * 9 + bottomPanel.measureText(bottomPanel.sourceChannelTag, data.channel.mChannelName);
			} else if (data != null && !TextUtils.isEmpty(data.hotLabel)) {
				ImageView hotFlag = bottomPanel.hotFlag;
				if (hotFlag != null) {
					hotFlag.setVisibility(View.VISIBLE);
				}
				TextView sourceChannelTag = bottomPanel.sourceChannelTag;
				if (sourceChannelTag != null) {
					sourceChannelTag.setVisibility(View.GONE);
				}
				// The hot flag has no text to measure, so it is charged a fixed 3 letters and 29
				// sp.
				letterCount += 3;
				pixWidth += textSize * 29;

			} else {
				ImageView hotFlag = bottomPanel.hotFlag;
				if (hotFlag != null) {
					hotFlag.setVisibility(View.GONE);
				}
	
				TextView sourceChannelTag = bottomPanel.sourceChannelTag;
				if (sourceChannelTag != null) {
					sourceChannelTag.setVisibility(View.GONE);
				}
			}
			// Adds a fixed overhead of 10 sp plus 75 px. Example at scaledDensity 3: a source of
			// 120 px plus a tag of 27 + 90 px gives 237, and the overhead brings it to 342.
			pixWidth = textSize * 10 + 75 + pixWidth;

			TextView commentCountText = bottomPanel.commentCountText;
			if (commentCountText != null) {

				if (data != null && data.commentCount > 0) {
					float pix = textSize * 8 + bottomPanel.measureText(commentCountText, data.commentCount + "评");
					// The comment count shows only if the space left still exceeds its width.
					// Continuing the example with panelWidth 720 and "12评" measuring 50 + 24 = 74:
					// 720 − 342 = 378 > 74, so it is shown and pixWidth becomes 416.
					boolean shouldHaveComment = bottomPanel.panelWidth - pixWidth > pix;
					if (shouldHaveComment) {
						bottomPanel.commentCountText.setText(data.commentCount + "评");
						bottomPanel.commentCountText.setVisibility(VISIBLE);
						pixWidth += pix;
					} else {
						bottomPanel.commentCountText.setVisibility(GONE);
					}
				} else {
					commentCountText.setVisibility(GONE);
				}
			}
	
			// compactTitle can only be switched on here, never off. It becomes true when the
			// source and tag together have fewer than 9 characters; a hot flag counts as 3.
			if (!bottomPanel.compactTitle)
			bottomPanel.compactTitle = letterCount < 9;
	
			String timeStr = DateUtils.formatRelativeTime(data.publishTime, bottomPanel.getContext(), 0L);
			float timeWidth = textSize * 8 + bottomPanel.measureText(bottomPanel.timeText, timeStr);
			// The time is charged 11 sp of spacing plus its measured text width.
			timeWidth = 3 * textSize + timeWidth;
			boolean shouldHaveTime = bottomPanel.panelWidth - pixWidth > timeWidth;
	
			TextView timeText = bottomPanel.timeText;
			if (timeText != null) {
				if (NewsCardType.NEWS_1_LEFT_BIG_IMAGE == null) {
					if (TextUtils.isEmpty(bottomPanel.cardData.hideTimeTag)) {
						bottomPanel.timeText.setVisibility(VISIBLE);
					} else {
						bottomPanel.timeText.setVisibility(GONE);
					}
				} else {
					timeText.setVisibility(VISIBLE);
					// The formatted time is written only when compactTitle is set and the time
					// fits; otherwise the empty displayTime is shown.
					if (bottomPanel.compactTitle && shouldHaveTime)
						bottomPanel.timeText.setText(DateUtils.formatRelativeTime(data.publishTime, bottomPanel.getContext(), 0L));
					else
						bottomPanel.timeText.setText(displayTime);
				}
			}
			// Runs last, so showButton overrides the visibility set from shouldShowFeedback above.
			this.panel.setShowFbButton(showButton);
		}
	}

	/**
	 * NormalBottomPanel calls onPanelAction for clicks on views other than the feedback toggle.
	 */
	public interface PanelListener {
		void onPanelAction();

		void onPanelStateChanged(boolean isExpand);
	}
}
