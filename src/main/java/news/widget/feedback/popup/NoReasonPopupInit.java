package news.widget.feedback.popup;

/**
 * Readies the OK button of a popup without reasons: nothing is ticked yet.
 */
public final class NoReasonPopupInit extends ReasonPopupInit {
}
