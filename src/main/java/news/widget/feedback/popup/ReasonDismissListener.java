/*
 * Bridges PopupWindow.OnDismissListener to the feedback callback's onDismiss.
 * NoReasonDismissListener reuses it unchanged.
 */
package news.widget.feedback.popup;

import android.widget.PopupWindow;

/**
 * When the popup closes, however it closes, the page's mask goes.
 */
public class ReasonDismissListener implements PopupWindow.OnDismissListener {
    private final FeedbackPopupHelper.Callback callback;

    public ReasonDismissListener(FeedbackPopupHelper.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        callback.onDismiss();
    }
}
