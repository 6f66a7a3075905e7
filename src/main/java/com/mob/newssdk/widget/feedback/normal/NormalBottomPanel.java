/*
 * Bottom strip of a news card. inflateViews(false) inflates the source, channel tag, hot flag,
 * time, comment count and feedback toggle views; until then those fields are null. The wrapper
 * writes into these views and uses measureText to estimate how much of panelWidth is taken.
 * Clicking the toggle builds a feedback popup. When the feedback info has reasons or a source, it
 * shows up to six checkable reasons whose checked states live in FeedbackPopupHelper's static
 * fields, keyed by the last news id. Otherwise it shows a small confirm-only popup. Other clicks
 * go to the wrapper's PanelListener.
 */
package com.mob.newssdk.widget.feedback.normal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wta.YdbDev.jiuwei203483.R;

import app.model.CardData;
import app.model.NewsCardType;
import app.util.AppUtils;
import news.util.DisplayUtils;
import news.widget.feedback.popup.FeedbackPopup;
import news.widget.feedback.popup.FeedbackPopupHelper;
import news.widget.feedback.popup.NoReasonConfirmListener;
import news.widget.feedback.popup.NoReasonDismissListener;
import news.widget.feedback.popup.NoReasonPopupInit;
import news.widget.feedback.popup.ReasonClickListener;
import news.widget.feedback.popup.ReasonConfirmListener;
import news.widget.feedback.popup.ReasonDismissListener;
import news.widget.feedback.popup.ReasonPopupInit;

import java.util.HashMap;
import java.util.List;

public class NormalBottomPanel extends LinearLayout implements CardBottomPanelWrapper.Panel, View.OnClickListener {
	
	public ImageView hotFlag = null;
	public TextView sourceText = null;
	public TextView timeText = null;
	public TextView commentCountText = null;
	public TextView sourceChannelTag = null;
	public View toggleButton = null;
	
	public CardBottomPanelWrapper.PanelListener listener;
	
	public CardData cardData;

	/**
	 * Set from setExtraCardViewData, and latched to true by the wrapper when the source and tag
	 * text is short.
	 */
	public boolean compactTitle;
	
	/**
	 * Width budget in pixels that the wrapper compares its running width estimate against.
	 */
	public int panelWidth;
	public Context context;
	
	@Override
	public void setExtraCardViewData(Object... objs) {
		
		// Arguments of the wrong type are ignored and leave the previous values in place; an empty
		// call changes nothing.
		if(objs.length < 1)
			return;
		
		if(objs[0] instanceof Integer)
			this.panelWidth = (int) objs[0];
		if(objs.length >1 && objs[1] instanceof Boolean)
			this.compactTitle = (boolean) objs[1];
	}


	@Override
	public void setShowFbButton(boolean show) {
		View toggleButton = this.toggleButton;
		if(toggleButton != null)
			toggleButton.setVisibility(show ? VISIBLE : GONE);
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnToggle) {
			FeedbackPopup feedback = new FeedbackPopup(getContext(), cardData);
			feedback.listener = new FeedbackPopup.Listener() {
			};
			View rootView = this.toggleButton.getRootView();
			View toggleButton = this.toggleButton;
			if (toggleButton != null) {
				Context popupContext = feedback.context;
				if (popupContext instanceof Activity) {
					Activity activity = (Activity) popupContext;
					feedback.removeMask();
					// 弹窗背后的半透明遮罩
					(feedback.maskView = new View(activity)).setBackgroundColor(1526726656);
					((ViewGroup) activity.getWindow().getDecorView()).addView(feedback.maskView);
				}
				List<String> infoReasons = feedback.info.reasons;
				// Shows the reason popup when there is at least one reason or a source to block;
				// otherwise the else branch shows the confirm-only popup.
				if (infoReasons != null && infoReasons.size() != 0 || !TextUtils.isEmpty(feedback.info.source)) {
					Context ctx = feedback.context;
					FeedbackPopup.Info info = feedback.info;
					FeedbackPopupHelper.Callback callback = feedback.callback;
					String lastId = FeedbackPopupHelper.lastId;
					String id = info.id;
					String source = info.source;
					List reasons = info.reasons;
					HashMap<String, String> extras = info.extras;
					// 换了一条新闻时清除之前的勾选状态
					if (TextUtils.isEmpty(FeedbackPopupHelper.lastId) || !FeedbackPopupHelper.lastId.equalsIgnoreCase(id)) {
						for (int i = 0; i < 6; i++) {
							FeedbackPopupHelper.checkedStates[i] = false;
						}
						FeedbackPopupHelper.lastId = id;
					}
					// The reason list is static and shared between popups, so it is emptied before
					// this popup's reasons are added.
					FeedbackPopupHelper.reasons.clear();
					float density = DisplayUtils.displayMetrics.density;
					int[] location = new int[2];
					toggleButton.getLocationOnScreen(location);
					// 按钮位于屏幕上半部分时弹窗显示在按钮下方
					boolean showBelow = location[1] * 2 <= DisplayUtils.getScreenHeight(AppUtils.appContext);
					LayoutInflater inflater = LayoutInflater.from(ctx);
					CheckedTextView[] reasonViews = new CheckedTextView[6];
					LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.news_popupwindow_bad_feedback_common,
							null, false);
					ImageView topHint = (ImageView) layout.findViewById(R.id.hint_image_top);
					ImageView bottomHint = (ImageView) layout.findViewById(R.id.hint_image_bottom);
					FeedbackPopupHelper.okButton = (TextView) layout.findViewById(R.id.btnOK);
					new ReasonPopupInit();
					PopupWindow window = new PopupWindow(layout, -1, -2, false);
					window.setOutsideTouchable(true);
					window.setFocusable(true);
					window.setBackgroundDrawable(new ColorDrawable(0));
					window.setOnDismissListener(new ReasonDismissListener(callback));
					reasonViews[0] = (CheckedTextView) layout.findViewById(R.id.reason1);
					reasonViews[1] = (CheckedTextView) layout.findViewById(R.id.reason2);
					reasonViews[2] = (CheckedTextView) layout.findViewById(R.id.reason3);
					reasonViews[3] = (CheckedTextView) layout.findViewById(R.id.reason4);
					reasonViews[4] = (CheckedTextView) layout.findViewById(R.id.reason5);
					reasonViews[5] = (CheckedTextView) layout.findViewById(R.id.reason6);
					LinearLayout lastLine = (LinearLayout) layout.findViewById(R.id.last_line);
					LinearLayout secondLine = (LinearLayout) layout.findViewById(R.id.second_line);
					LinearLayout firstLine = (LinearLayout) layout.findViewById(R.id.first_line);
					if (reasons != null && reasons.size() > 0) {
						// Takes at most five reasons from the info (indexes 0 to 4), leaving the
						// sixth slot for the "block source" entry. Seven reasons plus a source
						// gives 5 + 1 = 6 entries.
						for (int i = 0; i < reasons.size() && i <= 4; i++) {
							((List) FeedbackPopupHelper.reasons).add(reasons.get(i));
						}
					}
					if (!TextUtils.isEmpty(source)) {
						FeedbackPopupHelper.reasons.add(ctx.getString(R.string.news_forbid_src) + source);
					}
					FeedbackPopupHelper.okButton.setOnClickListener(new ReasonConfirmListener(window, extras, callback, id));
					ReasonClickListener reasonClickListener = new ReasonClickListener(reasonViews, ctx);
					// Keeps the list within the six reasonViews so the loop below cannot index
					// past the array.
					if (FeedbackPopupHelper.reasons.size() > 6) {
						FeedbackPopupHelper.reasons = FeedbackPopupHelper.reasons.subList(0, 6);
					}
					int count = 0;
					for (String reason : FeedbackPopupHelper.reasons) {
						reasonViews[count].setText(reason);
						reasonViews[count].setOnClickListener(reasonClickListener);
						count++;
					}
					// Hides whole rows past the reason count. Where a pair is half filled, the
					// unused view is made INVISIBLE rather than GONE, so it still takes up its
					// space and the filled one keeps its size. Six reasons fall to default and
					// everything stays visible.
					switch (count) {
						case 0:
							firstLine.setVisibility(GONE);
							secondLine.setVisibility(GONE);
							lastLine.setVisibility(GONE);
							break;
						case 1:
							reasonViews[1].setVisibility(INVISIBLE);
							secondLine.setVisibility(GONE);
							lastLine.setVisibility(GONE);
							break;
						case 2:
							secondLine.setVisibility(GONE);
							lastLine.setVisibility(GONE);
							break;
						case 3:
							lastLine.setVisibility(GONE);
							reasonViews[3].setVisibility(INVISIBLE);
							break;
						case 4:
							lastLine.setVisibility(GONE);
							break;
						case 5:
							reasonViews[5].setVisibility(INVISIBLE);
							break;
						default:
							break;
					}
					// Restores the checked states kept in FeedbackPopupHelper, so reopening for
					// the same news id shows earlier choices; a new id was cleared above.
					for (int i = 0; i < 6; i++) {
						reasonViews[i].setChecked(FeedbackPopupHelper.checkedStates[i]);
					}
					FeedbackPopupHelper.refresh(ctx);
					float rightSpace = DisplayUtils.getScreenWidth(AppUtils.appContext) - location[0];
					// 让箭头对准按钮
					float arrowPadding = density * 5.0F + ((rightSpace > toggleButton.getWidth() ? rightSpace - 14 * density : rightSpace) - toggleButton.getWidth());
					if (showBelow) {
						bottomHint.setVisibility(GONE);
						topHint.setPadding(0, 0, (int) arrowPadding, 0);
					} else {
						topHint.setVisibility(GONE);
						bottomHint.setPadding(0, 0, (int) arrowPadding, 0);
					}
					float offsetY;
					if (showBelow) {
						offsetY = 22.0F * density;
					} else {
						// Above the button the offset starts at −157 dp and is raised 40 dp for
						// each hidden row (44 dp for the first), then lowered 40 dp. At density 2
						// with only the first row visible: −314 + 80 + 80 − 80 = −234 px.
						float offset = -118.0F * density - 39.0F * density;
						if (lastLine.getVisibility() == GONE) {
							offset += density * 40.0F;
						}
						if (secondLine.getVisibility() == GONE) {
							offset += density * 40.0F;
						}
						offsetY = (firstLine.getVisibility() == GONE ? offset + 44.0F * density : offset) - density * 40.0F;
					}
					// The animation follows both the side the popup opens on and whether the arrow
					// padding exceeds 100 px.
					window.setAnimationStyle(showBelow
							? arrowPadding > 100.0F ? R.style.news_popup_zoom_in_out_up_left
							: R.style.news_popup_zoom_in_out_up_right
							: arrowPadding > 100.0F ? R.style.news_popup_zoom_in_out_down_left
							: R.style.news_popup_zoom_in_out_down_right);
					window.showAtLocation(rootView, 49, 0, location[1] + (int) offsetY);
				} else {
					Context ctx = feedback.context;
					FeedbackPopupHelper.Callback callback = feedback.callback;
					String lastId = FeedbackPopupHelper.lastId;
					float density = DisplayUtils.displayMetrics.density;
					int[] location = new int[2];
					toggleButton.getLocationOnScreen(location);
					LinearLayout layout = (LinearLayout) LayoutInflater.from(ctx)
							.inflate(R.layout.news_list_feedback_noreason, null, false);
					FeedbackPopupHelper.okButton = (TextView) layout.findViewById(R.id.btnOK);
					new NoReasonPopupInit();
					PopupWindow window = new PopupWindow(layout, -2, -2, false);
					window.setOutsideTouchable(true);
					window.setFocusable(true);
					window.setBackgroundDrawable(new ColorDrawable(0));
					window.setOnDismissListener(new NoReasonDismissListener(callback));
					// Example at density 2, a button at x = 500 and no left padding: 524 − 200
					// puts the popup at x = 324, level with the button's top.
					int x = location[0] + 24;
					window.showAtLocation(toggleButton, 0, (int) (toggleButton.getPaddingLeft() + x - density * 100.0F), location[1]);
					// The confirm listener receives the window and the news id.
					FeedbackPopupHelper.okButton.setOnClickListener(new NoReasonConfirmListener(window, callback, feedback.info.id));
				}
			}
		}
		else {
			// Any click other than the feedback toggle is forwarded to the wrapper's listener, if
			// one was bound.
			CardBottomPanelWrapper.PanelListener listener = this.listener;
			if (listener != null) {
				listener.onPanelAction();
			}
		}
	}
	

	public NormalBottomPanel(Context context) {
		super(context);
		this.context = context;
	}
	
	public NormalBottomPanel(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * cardData must be non-null. The method returns true when the card hides feedback or is an
	 * APPCARD_LIKE_NEWS card, and the wrapper then hides the toggle.
	 */
	public final boolean shouldShowFeedback(NewsCardType cardType, CardData cardData) {
		
		return cardData.hideFeedback || cardType == NewsCardType.APPCARD_LIKE_NEWS;
	}

	/**
	 * Only refresh = false inflates the layout into this view and wires the toggle click; refresh
	 * = true leaves the existing views as they are.
	 */
	public void inflateViews(boolean refresh) {
		if (!refresh) {
			View panel = LayoutInflater.from(context).inflate(R.layout.news_card_button_panel_without_right_padding_ns, this);
			sourceChannelTag = (TextView) panel.findViewById(R.id.sourceChannelTag);
			sourceText = (TextView) panel.findViewById(R.id.news_source);
			timeText = (TextView) panel.findViewById(R.id.news_time);
			hotFlag = (ImageView) panel.findViewById(R.id.hotFlag);
			commentCountText = (TextView) panel.findViewById(R.id.txtCommentCount);

			toggleButton = panel.findViewById(R.id.btnToggle);
			toggleButton.setOnClickListener(this);
		}
	}

	/**
	 * Sums the per-character widths from the view's Paint, so the result uses that view's text
	 * size and typeface. It returns 0 for a null view or an empty string.
	 */
	public final float measureText(TextView view, String str)
	{
		float sum = 0;
		if (view != null && !TextUtils.isEmpty(str))
		{
			Paint paint = view.getPaint();
			float[] widths = new float[str.length()];
			paint.getTextWidths(str, widths);
			for(int i = 0;i<str.length();i++){
				sum += widths[i];
			}
		}
		return sum;
		
	}
}
