/*
 * Shows the life screen layout and gives each of its seven text entries a ClickListener. The index
 * passed to each listener picks its action, and the fragment passes itself as owner so the
 * listener can reach these views and the NavController.
 */
package com.tallevia.dddz.ui.life;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallevia.dddz.ui.base.BaseFragment;
import com.wta.YdbDev.jiuwei203483.R;


public final class LifeScreenFragment extends BaseFragment {
    public LifeScreenFragment() {
        super(R.layout.life_screen_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // After this call getView() returns the view passed in, and the listener lookups below
        // depend on that.
        super.onViewCreated(view, bundle);
        ((TextView) getView().findViewById(R.id.text_stly)).setOnClickListener(new ClickListener(0,this));
        ((TextView) getView().findViewById(R.id.text_bdsh)).setOnClickListener(new ClickListener(1,this));
        ((TextView) getView().findViewById(R.id.text_vip)).setOnClickListener(new ClickListener(2,this));
        ((TextView) getView().findViewById(R.id.text_ylzj)).setOnClickListener(new ClickListener(3,this));
        ((TextView) getView().findViewById(R.id.text_tjbg)).setOnClickListener(new ClickListener(4,this));
        ((TextView) getView().findViewById(R.id.text_axck)).setOnClickListener(new ClickListener(5,this));
        ((TextView) getView().findViewById(R.id.text_emma)).setOnClickListener(new ClickListener(6,this));

    }

}
