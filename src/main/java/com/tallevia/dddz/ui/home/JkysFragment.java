/*
 * Inflates the jkys_fragment layout and, once its view exists, gives the toolbar's navigation icon
 * and three buttons one shared listener class, told apart by index.
 */
package com.tallevia.dddz.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.tallevia.dddz.ui.base.BaseFragment;
import com.wta.YdbDev.jiuwei203483.R;

public final class JkysFragment extends BaseFragment {

    public JkysFragment() {
        super(R.layout.jkys_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        // Indices 0 to 3 must match the cases in JkysFragmentClickListener.onClick, because any
        // other index makes a click throw. New listeners are attached each time the view is
        // recreated.
        toolbar.setNavigationOnClickListener(new JkysFragmentClickListener(0, this));
        AppCompatButton btn_tjyy = getView().findViewById(R.id.btn_tjyy);
        btn_tjyy.setOnClickListener(new JkysFragmentClickListener(1, this));
        AppCompatButton btn_ylzj = getView().findViewById(R.id.btn_ylzj);
        btn_ylzj.setOnClickListener(new JkysFragmentClickListener(2, this));
        AppCompatButton btn_tjbg = getView().findViewById(R.id.btn_tjbg);
        btn_tjbg.setOnClickListener(new JkysFragmentClickListener(3, this));
    }
}
