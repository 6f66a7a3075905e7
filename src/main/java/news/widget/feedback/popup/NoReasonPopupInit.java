package news.widget.feedback.popup;

/**
 * Readies the OK button of a popup without reasons: nothing is ticked yet.
 */
public final class NoReasonPopupInit {
    public NoReasonPopupInit() {
        FeedbackPopupHelper.okButton.setText(com.wta.YdbDev.jiuwei203483.R.string.news_not_interested);
    }
}
