/*
 * One periodic step for a home-screen pager: kind 0 moves the banner pager and kind 1 the news
 * pager to the next page, wrapping to the first after the last. It then asks the fragment to post
 * the same task again 5000 ms later. The fragment posts each task on its own pager and cancels it
 * when hidden or when its view is destroyed.
 */
package com.tallevia.dddz.ui.home;

import androidx.viewpager2.widget.ViewPager2;

import com.wta.YdbDev.jiuwei203483.R;

public final class RollTask implements Runnable {

    public final int kind;
    public final Object fragment;

    /**
     * @param kind 0-banner 1-news
     * @param fragment the home screen fragment whose pager is rolled
     */
    public RollTask(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A roll still queued once the fragment's view is gone does nothing.
        if (((HomeScreenFragment) fragment).getView() == null) return;
        switch (kind) {
            case 0:
                if ((ViewPager2) ((HomeScreenFragment) fragment).getView().findViewById(R.id.banner) != null) {
                    ViewPager2 banner = ((ViewPager2) ((HomeScreenFragment) fragment).getView().findViewById(R.id.banner));
                    // The next page wraps around. With 4 banners, current item 3 equals count
                    // minus 1, so next is 0, while current item 1 gives 2. The move is animated,
                    // and the roll is then rescheduled.
                    int next = (banner != null && banner.getCurrentItem() == ((HomeScreenFragment) fragment).bannerAdapter.getItemCount() - 1) ? 0
                            : ((ViewPager2) ((HomeScreenFragment) fragment).getView().findViewById(R.id.banner)).getCurrentItem() + 1;
                    ((ViewPager2) ((HomeScreenFragment) fragment).getView().findViewById(R.id.banner)).setCurrentItem(next, true);
                    ((HomeScreenFragment) fragment).startBannerRoll();
                }
                break;
            case 1:
                if ((ViewPager2) ((HomeScreenFragment) fragment).getView().findViewById(R.id.news) != null) {
                    ViewPager2 news = ((ViewPager2) ((HomeScreenFragment) fragment).getView().findViewById(R.id.news));
                    // Same wrap rule for news, using newsAdapter's item count.
                    int next = news.getCurrentItem() == ((HomeScreenFragment) fragment).newsAdapter.getItemCount() - 1 ? 0
                            : ((ViewPager2) ((HomeScreenFragment) fragment).getView().findViewById(R.id.news)).getCurrentItem() + 1;
                    ((ViewPager2) ((HomeScreenFragment) fragment).getView().findViewById(R.id.news)).setCurrentItem(next, true);
                    ((HomeScreenFragment) fragment).startNewsRoll();
                }
                break;
            default:
                throw null;
        }

    }

}
