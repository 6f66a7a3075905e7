/*
 * Dispatches a dialog button press on index to a WatchVideoActivity held as a plain Object and
 * cast on each click: 0 loads another rewarded video ad, 1 finishes the activity, and any other
 * index throws NullPointerException.
 */
package com.tallevia.dddz.ui.reward;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final Object target;

    public DialogClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (index) {
            case 0:
                ((WatchVideoActivity) target).loadRewardVideoAd();
                break;
            case 1:
                ((WatchVideoActivity) target).finish();
                break;
            default:
                throw new NullPointerException();
        }
    }
}
