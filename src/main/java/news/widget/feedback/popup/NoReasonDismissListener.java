/*
 * Adds nothing to ReasonDismissListener: closing the window still calls the callback's onDismiss.
 */
package news.widget.feedback.popup;

/**
 * When the popup without reasons closes, however it closes, the page's mask goes.
 */
public final class NoReasonDismissListener extends ReasonDismissListener {

    public NoReasonDismissListener(FeedbackPopupHelper.Callback callback) {
        super(callback);
    }
}
