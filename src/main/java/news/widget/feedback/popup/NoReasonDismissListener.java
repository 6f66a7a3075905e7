package news.widget.feedback.popup;

import android.widget.PopupWindow;

/**
 * When the popup closes, however it closes, the page's mask goes.
 */
public final class NoReasonDismissListener implements PopupWindow.OnDismissListener {
    private final FeedbackPopupHelper.Callback callback;

    public NoReasonDismissListener(FeedbackPopupHelper.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        callback.onDismiss();
    }
}
