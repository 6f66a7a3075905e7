/*
 * Handles the privacy dialog's two buttons: action 0 (decline) dismisses the dialog and ends the
 * process, action 1 (agree) saves consent and passes the click on.
 */
package com.tallevia.dddz.ui.dialog;

import android.view.View;

import com.tallevia.dddz.App;

public final class PolicyClickListener implements View.OnClickListener {

    public final int action;

    public final Object owner;

    public PolicyClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        int intValue = this.action;
        if (intValue == 0) {
            ((AppPrivacyPolicyDialogFragment)this.owner).dismiss();
            System.exit(0);
        } else if (intValue == 1) {
            // is_first is cleared before the owner's listener runs, so that listener already finds
            // consent stored.
            App.getInstance().getConfig().edit().putBoolean("is_first", false).apply();
            ((AppPrivacyPolicyDialogFragment)this.owner).dismiss();
            ((AppPrivacyPolicyDialogFragment)this.owner).listener.onClick(it);
        } else {
            throw null;
        }
    }
}
