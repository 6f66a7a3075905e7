/*
 * One click-handler class serves every home-screen shortcut, and the kind given at construction
 * picks the action. Kinds 0 to 3 and 11 open a fixed web page in WebActivity, 4 to 7 follow
 * navigation actions from the home destination, and 8 to 10 start an activity class through
 * AppUtils. HomeScreenFragment builds one instance per control and passes itself as the fragment.
 */
package com.tallevia.dddz.ui.home;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.tallevia.dddz.ui.ad.DrawFeedVideoActivity;
import com.tallevia.dddz.ui.ad.game.AppGameActivity;
import com.tallevia.dddz.ui.reward.WatchVideoActivity;
import com.tallevia.dddz.ui.web.WebActivity;
import com.wta.YdbDev.jiuwei203483.R;

import app.util.AppUtils;

public final class HomeClickListener implements View.OnClickListener {

    public final int kind;
    public final Object fragment;

    public HomeClickListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Every case casts the fragment field to HomeScreenFragment, so an instance built with
        // another object fails with ClassCastException on click. A kind outside 0 to 11 throws a
        // NullPointerException.
        switch (kind) {
            case 0:
                WebActivity.start(((HomeScreenFragment) fragment).requireActivity(), "http://portal.example/Account/yqsy");
                break;
            case 1:
                WebActivity.start(((HomeScreenFragment) fragment).requireActivity(), "http://portal.example/Account/Prize");
                break;
            case 2:
                WebActivity.start(((HomeScreenFragment) fragment).requireActivity(), "http://portal.example/GoldCoin/Index");
                break;
            case 3:
                // Kind 3 passes requireContext() where the other web cases pass requireActivity().
                // Both throw IllegalStateException if the fragment is no longer attached.
                WebActivity.start(((HomeScreenFragment) fragment).requireContext(), "http://portal.example/Account/Sign");
                break;
            case 4:
                FragmentKt.findNavController(((HomeScreenFragment) fragment)).navigate(R.id.action_to_news_wz);
                break;
            case 5:
                FragmentKt.findNavController(((HomeScreenFragment) fragment)).navigate(R.id.action_home_to_tour_life);
                break;
            case 6:
                FragmentKt.findNavController(((HomeScreenFragment) fragment)).navigate(R.id.action_home_to_emma_gy);
                break;
            case 7:
                FragmentKt.findNavController(((HomeScreenFragment) fragment)).navigate(R.id.action_home_to_jkys);
                break;
            case 8:
                AppUtils.startActivity(((HomeScreenFragment) fragment), WatchVideoActivity.class);
                break;
            case 9:
                AppUtils.startActivity(((HomeScreenFragment) fragment), AppGameActivity.class);
                break;
            case 10:
                AppUtils.startActivity(((HomeScreenFragment) fragment), DrawFeedVideoActivity.class);
                break;
            case 11:
                WebActivity.start(((HomeScreenFragment) fragment).requireActivity(), "http://portal.example/Account/xrsc");
                break;
            default:
                throw null;
        }
    }

}
