/*
 * Static state for the feedback popup on screen: the reasons it shows, a tick flag per reason and
 * its OK button. chosen reads the ticks against the reasons, and refresh relabels the button from
 * that count, so reasons and okButton must be set before either runs.
 */
package news.widget.feedback.popup;

import android.content.Context;
import android.widget.TextView;

import com.wta.YdbDev.jiuwei203483.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State of the "not interested" popup on screen: its reasons, which are ticked (kept while the
 * same item's popup opens again), and its OK button.
 */
public final class FeedbackPopupHelper {
    public static String lastId;
    /**
     * Slot i holds the tick of reasons.get(i). There are six slots, and nothing here resets them,
     * so they keep their values between popups.
     */
    public static final boolean[] checkedStates = new boolean[6];
    public static List<String> reasons = new ArrayList<>();
    public static TextView okButton;

    /** What happens to the reader's answer. */
    public interface Callback {
        void onFeedback(String id, List<String> chosenReasons, HashMap<String, String> extras);

        void onDismiss();
    }

    private FeedbackPopupHelper() {
    }

    /** The reasons ticked now. */
    public static List<String> chosen() {
        List<String> chosen = new ArrayList<>();
        // The result keeps the order of reasons: with reasons a, b, c and slots 0 and 2 ticked, it
        // returns a, c.
        for (int i = 0; i < reasons.size(); i++) {
            if (checkedStates[i]) {
                chosen.add(reasons.get(i));
            }
        }
        return chosen;
    }

    /** Labels the OK button with how many reasons are ticked. */
    public static void refresh(Context context) {
        int count = chosen().size();
        // With nothing ticked the button shows the not-interested text; otherwise it shows the
        // submit text with the count, such as 2.
        okButton.setText(count == 0 ? context.getString(R.string.news_not_interested)
                : context.getString(R.string.news_feedback_submit, count));
    }
}
