/*
 * Handles clicks for HomeAlertFragment's views, with the action code choosing the behavior: 0
 * opens the fragment's href in WebActivity, 1 dismisses the fragment.
 */
package com.tallevia.dddz.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.tallevia.dddz.ui.web.WebActivity;

public final class AlertClickListener implements View.OnClickListener {

    /**
     * Action code: 0 for the alert image, 1 for the close button.
     */
    public final int action;

    public final Object owner;

    public AlertClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        int intValue = this.action;
        if (intValue == 0) {
            // Only a non-empty http or https address is opened; otherwise tapping the image does
            // nothing.
            if (((HomeAlertFragment)this.owner).href != null && !TextUtils.isEmpty(((HomeAlertFragment)this.owner).href) && URLUtil.isNetworkUrl(((HomeAlertFragment)this.owner).href)) {
                Context requireContext = ((HomeAlertFragment)this.owner).requireContext();
                WebActivity.start(requireContext, ((HomeAlertFragment)this.owner).href);
            }
            return;
        }
        if (intValue != 1) {
            throw null;
        }
        ((HomeAlertFragment)this.owner).dismiss();
    }
}
