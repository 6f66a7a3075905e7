package news.widget.feedback.popup;

import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * OK on the popup without reasons: the reader is not interested, for no given reason.
 */
public final class NoReasonConfirmListener implements View.OnClickListener {
    private final PopupWindow window;
    private final FeedbackPopupHelper.Callback callback;

    public NoReasonConfirmListener(PopupWindow window, FeedbackPopupHelper.Callback callback) {
        this.window = window;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onFeedback(FeedbackPopupHelper.lastId, new ArrayList<>(), new HashMap<>());
        window.dismiss();
    }
}
