/*
 * Settles a pending JavaScript dialog as cancelled when its native dialog is dismissed without a
 * button, so the page script is not left waiting.
 */
package com.mob.gamesdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsCancelListener implements DialogInterface.OnCancelListener{
    public final JsResult result;

    public JsCancelListener(JsResult result) {
        this.result = result;
    }
    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        this.result.cancel();
    }
}
