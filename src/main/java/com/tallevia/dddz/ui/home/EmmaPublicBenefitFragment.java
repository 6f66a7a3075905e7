/*
 * Shows the public-benefit layout and wires its two controls through EmmaButtonListener: the
 * toolbar's navigation icon goes back up, and the apply button starts EmmaActivity.
 */
package com.tallevia.dddz.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.tallevia.dddz.ui.base.LoadingFragment;
import com.wta.YdbDev.jiuwei203483.R;

public final class EmmaPublicBenefitFragment extends LoadingFragment {

    public EmmaPublicBenefitFragment() {
        super(R.layout.emma_public_benefit_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The kind numbers must match EmmaButtonListener's switch, with 0 for the toolbar and 1
        // for the apply button.
        super.onViewCreated(view, savedInstanceState);
        ((Toolbar) getView().findViewById(R.id.toolbar)).setNavigationOnClickListener(new EmmaButtonListener(0, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_apply)).setOnClickListener(new EmmaButtonListener(1, this));
    }

}
