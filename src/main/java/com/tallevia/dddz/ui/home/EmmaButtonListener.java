/*
 * Click handler for the public-benefit screen, with the action picked by kind: 0 moves up the
 * navigation back stack and 1 opens EmmaActivity.
 */
package com.tallevia.dddz.ui.home;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.tallevia.dddz.ui.emma.EmmaActivity;

import app.util.AppUtils;

public final class EmmaButtonListener implements View.OnClickListener {

    public final int kind;
    public final Object fragment;

    public EmmaButtonListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The fragment is stored as Object and cast in each case, so it must be an
        // EmmaPublicBenefitFragment. A kind other than 0 or 1 throws a NullPointerException on
        // click.
        switch (kind) {
            case 0:
                FragmentKt.findNavController((EmmaPublicBenefitFragment) fragment).navigateUp();
                break;
            case 1:
                AppUtils.startActivity(((EmmaPublicBenefitFragment) fragment), EmmaActivity.class);
                break;
            default:
                throw null;
        }
    }

}
