/*
 * Confirms a pending JavaScript dialog when the native button is pressed, letting the waiting page
 * script resume; the button index is ignored.
 */
package com.mob.gamesdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsConfirmListener implements DialogInterface.OnClickListener{
    public final JsResult result;

    public JsConfirmListener(JsResult paramJsResult) {
        this.result = paramJsResult;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        this.result.confirm();
    }
}
