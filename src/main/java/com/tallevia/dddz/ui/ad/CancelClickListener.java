/*
 * Does nothing when clicked. It is shared as one INSTANCE for a dialog's negative button, which
 * then just closes the dialog.
 */
package com.tallevia.dddz.ui.ad;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
   public static final com.tallevia.dddz.ui.ad.CancelClickListener INSTANCE = new com.tallevia.dddz.ui.ad.CancelClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
