/*
 * Home screen with a rolling banner pager, a rolling news pager, a health-news list and a set of
 * shortcut controls, with all three lists fed from HomeViewModel LiveData. onViewCreated attaches
 * the adapters, gives each control a HomeClickListener kind, registers the observers and then asks
 * the view model to load each list. When banner or news data arrives, the matching roll is
 * rescheduled. Each RollTask then advances its pager and posts itself again every 5 seconds until
 * the fragment is hidden or its view is destroyed.
 */
package com.tallevia.dddz.ui.home;

import adl.widget.AdlRecyclerView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tallevia.dddz.data.model.HomeBanner;
import com.tallevia.dddz.data.model.HomeNews;
import com.tallevia.dddz.ui.base.LoadingFragment;
import com.tallevia.dddz.ui.dialog.WarningDialogFragment;
import com.tallevia.dddz.ui.home.adapter.HealthNewsAdapter;
import com.tallevia.dddz.ui.home.adapter.HomeBannerAdapter;
import com.tallevia.dddz.ui.home.adapter.HomeNewsAdapter;
import com.tallevia.dddz.ui.web.WebActivity;
import com.wta.YdbDev.jiuwei203483.R;

import app.listener.OnItemClickListener;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class HomeScreenFragment extends LoadingFragment {

    /**
     * Resolved on the first getViewModel() call. It uses this fragment's own ViewModelStore and
     * the default factory, so the HomeViewModel lives as long as the fragment, not just its view.
     */
    private final Lazy viewModelDelegate;
    /**
     * The adapters are created once here and reattached to each new view in onViewCreated. They
     * are package-visible so RollTask and ListDataObserver can read and fill them.
     */
    final HomeBannerAdapter bannerAdapter;
    final HomeNewsAdapter newsAdapter;
    final HealthNewsAdapter healthNewsAdapter;
    /**
     * Each task instance is reused for every post, so removeCallbacks with that same instance
     * cancels its pending roll.
     */
    private final Runnable bannerTask, newsTask;

    public HomeScreenFragment() {
        super(R.layout.home_screen_fragment);
        viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeViewModel.class),
                new ViewModelStoreProducer(new FragmentProducer(this)), null);
        bannerAdapter = new HomeBannerAdapter();
        newsAdapter = new HomeNewsAdapter();
        healthNewsAdapter = new HealthNewsAdapter();
        bannerTask = new RollTask(0, this);
        newsTask = new RollTask(1, this);
    }

    private HomeViewModel getViewModel() {
        return (HomeViewModel) viewModelDelegate.getValue();
    }

    /**
     * Cancels any pending banner roll before posting a new one 5000 ms out. Repeated calls
     * therefore keep at most one roll queued and restart the interval instead of stacking rolls.
     */
    final void startBannerRoll() {
        ((ViewPager2) getView().findViewById(R.id.banner)).removeCallbacks(bannerTask);
        ((ViewPager2) getView().findViewById(R.id.banner)).postDelayed(bannerTask, 5000L);
    }

    /**
     * Same reschedule pattern for the news pager, called from the news data observer and from
     * RollTask kind 1.
     */
    final void startNewsRoll() {
        ((ViewPager2) getView().findViewById(R.id.news)).removeCallbacks(newsTask);
        ((ViewPager2) getView().findViewById(R.id.news)).postDelayed(newsTask, 5000L);
    }

    private void stopRoll() {
        ((ViewPager2) getView().findViewById(R.id.banner)).removeCallbacks(bannerTask);
        ((ViewPager2) getView().findViewById(R.id.news)).removeCallbacks(newsTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending tasks call back into this fragment's view. The pagers are already detached here,
        // so a task may stay queued; RollTask then finds no view and does nothing.
        stopRoll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding cancels both rolls. Showing again posts each roll 5000 ms out, and RollTask keeps
        // it going from there.
        if (hidden) {
            ((ViewPager2) getView().findViewById(R.id.banner)).removeCallbacks(bannerTask);
            ((ViewPager2) getView().findViewById(R.id.news)).removeCallbacks(newsTask);
        } else {
            ((ViewPager2) getView().findViewById(R.id.banner)).postDelayed(bannerTask, 5000L);
            ((ViewPager2) getView().findViewById(R.id.news)).postDelayed(newsTask, 5000L);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ViewPager2) getView().findViewById(R.id.banner)).setAdapter(bannerAdapter);
        ((ViewPager2) getView().findViewById(R.id.news)).setAdapter(newsAdapter);
        // The health list gets a vertical linear layout. setHasFixedSize tells RecyclerView that
        // adapter changes won't change its own size.
        AdlRecyclerView rv = getView().findViewById(R.id.list_jkzx);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setHasFixedSize(true);
        ((AdlRecyclerView) getView().findViewById(R.id.list_jkzx)).setAdapter(healthNewsAdapter);

        ((ImageButton) getView().findViewById(R.id.btn_zxwz)).setOnClickListener(new HomeClickListener(4, this));
        ((ImageButton) getView().findViewById(R.id.btn_tourLife)).setOnClickListener(new HomeClickListener(5, this));

        ((ImageButton) getView().findViewById(R.id.btn_emma)).setOnClickListener(new HomeClickListener(6, this));
        ((ImageButton) getView().findViewById(R.id.btn_jkys)).setOnClickListener(new HomeClickListener(7, this));
        ((ImageButton) getView().findViewById(R.id.btn_ksp)).setOnClickListener(new HomeClickListener(8, this));
        ((ImageButton) getView().findViewById(R.id.btn_yxhw)).setOnClickListener(new HomeClickListener(9, this));
        ((ImageButton) getView().findViewById(R.id.btn_hksp)).setOnClickListener(new HomeClickListener(10, this));

        ((CardView) getView().findViewById(R.id.card_xrsc)).setOnClickListener(new HomeClickListener(11, this));
        ((CardView) getView().findViewById(R.id.card_yqsy)).setOnClickListener(new HomeClickListener(0, this));
        ((CardView) getView().findViewById(R.id.card_xydcj)).setOnClickListener(new HomeClickListener(1, this));
        ((ImageButton) getView().findViewById(R.id.btn_jbdh)).setOnClickListener(new HomeClickListener(2, this));
        ((CardView) getView().findViewById(R.id.card_hzzx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consult card asks for confirmation first, and only the dialog's confirm
                // button opens the dialer.
                WarningDialogFragment dialog = new WarningDialogFragment("是否拨打电话：400-1234567", false, 2, null);
                dialog.setConfirmButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills the number into the dialer, and the user still
                        // places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:4001234567"));
                        startActivity(intent);
                        // Dismissed after launching the dialer so the dialog is gone when the user
                        // returns.
                        dialog.dismiss();
                    }
                });
                // Shown through the child fragment manager, which ties the dialog to this
                // fragment.
                dialog.show(getChildFragmentManager(), null);
            }
        });
        ((ImageButton) getView().findViewById(R.id.btn_sign)).setOnClickListener(new HomeClickListener(3, this));

        // observers
        getViewModel().getBannerRefreshState().observe(getViewLifecycleOwner(), RefreshStateObserver.bannerRefreshObserver);
        // Observers are bound to the view lifecycle owner. They are dropped when the view is
        // destroyed and registered afresh on the next onViewCreated.
        getViewModel().getBannerNetworkState().observe(getViewLifecycleOwner(), NetworkStateObserver.bannerObserver);
        getViewModel().getBannerData().observe(getViewLifecycleOwner(), new Observer<List<HomeBanner>>() {
            @Override
            public void onChanged(List<HomeBanner> banners) {
                // The whole list is replaced and every page is redrawn. startBannerRoll then
                // resets the timer, so new banners first move after a full 5 s.
                bannerAdapter.clearList();
                bannerAdapter.submitList(banners);
                bannerAdapter.notifyDataSetChanged();
                startBannerRoll();
            }
        });
        getViewModel().loadBannerData();

        getViewModel().getNoticesRefreshState().observe(getViewLifecycleOwner(), RefreshStateObserver.noticesRefreshObserver);
        getViewModel().getNoticesNetworkState().observe(getViewLifecycleOwner(), NetworkStateObserver.noticesObserver);
        // Index 0 routes notices into newsAdapter and restarts the news roll. The health-news
        // observer below uses index 1, which fills the list without any roll.
        getViewModel().getNoticesData().observe(getViewLifecycleOwner(), new ListDataObserver<HomeNews>(0, this));
        getViewModel().getHomeNotices();

        getViewModel().getHealthNewsData().observe(getViewLifecycleOwner(), new ListDataObserver<HomeNews>(1, this));
        getViewModel().getHealthNews();

        // item click listeners
        bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Item clicks read the item back from the adapter and skip a null one. A banner's
                // href is opened exactly as given.
                HomeBanner banner = bannerAdapter.getItem(position);
                if (banner != null) {
                    WebActivity.start(requireActivity(), banner.getHref());
                }
            }
        });
        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HomeNews news = newsAdapter.getItem(position);
                if (news != null) {
                    // News hrefs are treated as paths and appended to a fixed site base before
                    // opening, and the health list below does the same.
                    WebActivity.start(requireActivity(), "http://portal.example/" + news.getHref());
                }
            }
        });
        ((AdlRecyclerView) getView().findViewById(R.id.list_jkzx)).setOnItemClickListener(new AdlRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, View view, int position) {
                HomeNews news = healthNewsAdapter.getItem(position);
                if (news != null) {
                    WebActivity.start(requireActivity(), "http://portal.example/" + news.getHref());
                }
            }
        });
    }

}
