/*
 * Click handler shared by the reason views. It finds the tapped view by identity in reasonViews
 * and flips its check. It then copies the new state into FeedbackPopupHelper.checkedStates at the
 * same index and relabels the OK button.
 */
package news.widget.feedback.popup;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

/**
 * Ticks or unticks a reason, remembering it for the item, and relabels the OK button.
 */
public final class ReasonClickListener implements View.OnClickListener {
    private final CheckedTextView[] reasonViews;
    private final Context context;

    public ReasonClickListener(CheckedTextView[] reasonViews, Context context) {
        this.reasonViews = reasonViews;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Position in reasonViews is used as the reason index, so the array must list the views in
        // the order of FeedbackPopupHelper.reasons.
        for (int i = 0; i < reasonViews.length; i++) {
            if (reasonViews[i] == view) {
                reasonViews[i].toggle();
                FeedbackPopupHelper.checkedStates[i] = reasonViews[i].isChecked();
            }
        }
        // This runs even when the view is not in the array, so the label always matches the
        // current ticks.
        FeedbackPopupHelper.refresh(context);
    }
}
