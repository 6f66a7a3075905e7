/*
 * Dispatches clicks from TourLifeFragment by the stored index. Index 0 moves navigation up one
 * level, and 1 or 2 retints and disables the clicked button so it cannot be pressed again on that
 * view. The fragment field is an Object, cast back to TourLifeFragment on every click.
 */
package com.tallevia.dddz.ui.home;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.wta.YdbDev.jiuwei203483.R;

public final class TourLifeFragmentClickListener implements View.OnClickListener {
    public final int index;
    public final Object fragment;

    public TourLifeFragmentClickListener(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (index) {
            case 0: {
                final TourLifeFragment fragment = (TourLifeFragment) this.fragment;
                // findNavController resolves the controller hosting this fragment, and navigateUp
                // then leaves the screen.
                final NavController navigation = FragmentKt.findNavController(fragment);
                navigation.navigateUp();
                return;
            }
            case 1: {
                final AppCompatButton button = ((TourLifeFragment) fragment).getView().findViewById(R.id.btn_xzxl);
                // Both lookups find the same btn_xzxl view. Tinting first and then disabling
                // leaves it restyled and unclickable until the view is rebuilt.
                button.setBackgroundTintList(ColorStateList.valueOf(-7829368));
                final AppCompatButton buttonToDisable = ((TourLifeFragment) fragment).getView().findViewById(R.id.btn_xzxl);
                buttonToDisable.setEnabled(false);
                return;
            }
            case 2: {
                final AppCompatButton button = ((TourLifeFragment) fragment).getView().findViewById(R.id.btn_ljxq);
                button.setBackgroundTintList(ColorStateList.valueOf(-7829368));
                final AppCompatButton buttonToDisable = ((TourLifeFragment) fragment).getView().findViewById(R.id.btn_ljxq);
                buttonToDisable.setEnabled(false);
                return;
            }
            default: {
                // Any index other than 0, 1 or 2 throws a NullPointerException here.
                throw null;
            }
        }
    }
}
