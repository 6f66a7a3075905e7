/*
 * Click handler for the OK button of a popup with reasons. It reports the id, the currently ticked
 * reasons and the given extras through the callback, then dismisses the window.
 */
package news.widget.feedback.popup;

import android.view.View;
import android.widget.PopupWindow;

import java.util.HashMap;

/**
 * OK on the popup with reasons: hands on the ticked reasons and closes the popup.
 */
public final class ReasonConfirmListener implements View.OnClickListener {
    private final PopupWindow window;
    private final HashMap<String, String> extras;
    private final FeedbackPopupHelper.Callback callback;
    private final String id;

    public ReasonConfirmListener(PopupWindow window, HashMap<String, String> extras, FeedbackPopupHelper.Callback callback,
            String id) {
        this.window = window;
        this.extras = extras;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // chosen() is read at tap time and is empty when nothing is ticked. The report goes out
        // before the window closes.
        callback.onFeedback(id, FeedbackPopupHelper.chosen(), extras);
        window.dismiss();
    }
}
