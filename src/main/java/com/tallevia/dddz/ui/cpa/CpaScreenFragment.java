/*
 * Shows a task web page inside this fragment by embedding an ad SDK WebFragment built from a fixed
 * task URL.
 */
package com.tallevia.dddz.ui.cpa;

import android.os.Bundle;
import android.view.View;

import com.tallevia.dddz.ui.base.BaseFragment;
import com.mob.adsdk.WebFragment;
import com.wta.YdbDev.jiuwei203483.R;


public final class CpaScreenFragment extends BaseFragment {
    private final String TASK_URL;

    public CpaScreenFragment() {
        super(R.layout.cpa_screen_fragment);
        StringBuilder sb = new StringBuilder();
        sb.append("https://squirrel.kxbwmedia.com/ditch/task?union_id=");
        sb.append("YOUR_UNION_ID");
        // The URL is assembled once per fragment instance and stays fixed for its lifetime.
        this.TASK_URL = sb.toString();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        WebFragment newInstance = WebFragment.newInstance(this.TASK_URL);
        // The child is replaced on each onViewCreated, so a recreated view gets a new WebFragment
        // rather than a second stacked one.
        getChildFragmentManager().beginTransaction().replace(R.id.cpa_container, newInstance).commitNowAllowingStateLoss();
    }
}
