/*
 * Inflates tour_life_fragment and, after its view is created, wires the toolbar's navigation icon
 * and the btn_xzxl and btn_ljxq buttons to TourLifeFragmentClickListener by index.
 */
package com.tallevia.dddz.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.tallevia.dddz.ui.base.BaseFragment;
import com.wta.YdbDev.jiuwei203483.R;

public final class TourLifeFragment extends BaseFragment {

    public TourLifeFragment() {
        super(R.layout.tour_life_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        // Index 0 means navigate up, and 1 and 2 select the buttons. These numbers must stay in
        // step with the listener's switch.
        toolbar.setNavigationOnClickListener(new TourLifeFragmentClickListener(0, this));
        AppCompatButton btn_xzxl = getView().findViewById(R.id.btn_xzxl);
        btn_xzxl.setOnClickListener(new TourLifeFragmentClickListener(1, this));
        AppCompatButton btn_ljxq = getView().findViewById(R.id.btn_ljxq);
        btn_ljxq.setOnClickListener(new TourLifeFragmentClickListener(2, this));
    }
}
