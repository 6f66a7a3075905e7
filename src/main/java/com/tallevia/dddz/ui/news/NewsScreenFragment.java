/*
 * Hosts the news SDK's portal fragment in the news screen layout and places a new instance in the
 * news container each time the view is created.
 */
package com.tallevia.dddz.ui.news;

import android.os.Bundle;
import android.view.View;

import com.tallevia.dddz.ui.base.BaseFragment;
import com.mob.newssdk.NewsPortalFragment;
import com.wta.YdbDev.jiuwei203483.R;


public final class NewsScreenFragment extends BaseFragment {
    public NewsScreenFragment() {
        super(R.layout.news_screen_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        NewsPortalFragment newInstance = NewsPortalFragment.newInstance();
        // The replace runs synchronously and does not throw if the fragment state has already been
        // saved.
        getChildFragmentManager().beginTransaction().replace(R.id.news_container, newInstance).commitNowAllowingStateLoss();
    }
}
