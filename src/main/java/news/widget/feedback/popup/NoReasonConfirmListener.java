/*
 * Click handler for the OK button of a popup that offers no reasons. It reports the id with empty
 * reasons and empty extras through the callback, then dismisses the window.
 */
package news.widget.feedback.popup;

import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * OK on the popup without reasons: the reader is not interested in the card with this id, for no
 * given reason.
 */
public final class NoReasonConfirmListener implements View.OnClickListener {
    private final PopupWindow window;
    private final FeedbackPopupHelper.Callback callback;
    private final String id;

    public NoReasonConfirmListener(PopupWindow window, FeedbackPopupHelper.Callback callback, String id) {
        this.window = window;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // The empty map means no channel extras reach the callback. Feedback is reported before
        // dismiss, so anything dismissing triggers comes after it.
        callback.onFeedback(id, new ArrayList<>(), new HashMap<>());
        window.dismiss();
    }
}
