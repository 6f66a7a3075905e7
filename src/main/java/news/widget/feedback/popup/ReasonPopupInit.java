/*
 * Construction sets the OK button's text to the not-interested label; FeedbackPopupHelper.okButton
 * must already be assigned, and the tick slots are left as they are.
 */
package news.widget.feedback.popup;

/**
 * Readies the OK button of a popup with reasons: nothing is ticked yet.
 */
public class ReasonPopupInit {
    public ReasonPopupInit() {
        FeedbackPopupHelper.okButton.setText(com.wta.YdbDev.jiuwei203483.R.string.news_not_interested);
    }
}
