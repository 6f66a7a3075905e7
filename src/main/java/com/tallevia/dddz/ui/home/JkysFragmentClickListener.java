/*
 * Handles every click on the JkysFragment screen by switching on the index given at construction:
 * 0 navigates up, while 1 to 3 each retint and disable their own button. The fragment is held as
 * an Object and cast back on each click, so it must be a JkysFragment whose view still exists.
 */
package com.tallevia.dddz.ui.home;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.wta.YdbDev.jiuwei203483.R;

public final class JkysFragmentClickListener implements View.OnClickListener {
    public final int index;
    public final Object fragment;

    public JkysFragmentClickListener(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // A disabled button stops delivering clicks, so each of cases 1 to 3 runs at most once per
        // view instance. A recreated view gets enabled buttons again.
        switch (index) {
            case 0: {
                final JkysFragment fragment = (JkysFragment) this.fragment;
                final NavController navigation = FragmentKt.findNavController(fragment);
                navigation.navigateUp();
                return;
            }
            case 1: {
                final AppCompatButton button = ((JkysFragment) fragment).getView().findViewById(R.id.btn_tjyy);
                // The tint is applied before disabling, and both lookups return the same btn_tjyy
                // view.
                button.setBackgroundTintList(ColorStateList.valueOf(-7829368));
                final AppCompatButton buttonToDisable = ((JkysFragment) fragment).getView().findViewById(R.id.btn_tjyy);
                buttonToDisable.setEnabled(false);
                return;
            }
            case 2: {
                final AppCompatButton button = ((JkysFragment) fragment).getView().findViewById(R.id.btn_ylzj);
                button.setBackgroundTintList(ColorStateList.valueOf(-7829368));
                final AppCompatButton buttonToDisable = ((JkysFragment) fragment).getView().findViewById(R.id.btn_ylzj);
                buttonToDisable.setEnabled(false);
                return;
            }
            case 3: {
                final AppCompatButton button = ((JkysFragment) fragment).getView().findViewById(R.id.btn_tjbg);
                button.setBackgroundTintList(ColorStateList.valueOf(-7829368));
                final AppCompatButton buttonToDisable = ((JkysFragment) fragment).getView().findViewById(R.id.btn_tjbg);
                buttonToDisable.setEnabled(false);
                return;
            }
            default: {
                // Throwing null raises a NullPointerException for any index outside 0 to 3.
                throw null;
            }
        }
    }
}
