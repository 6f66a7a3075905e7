/*
 * Feeds a HomeViewModel list into one of HomeScreenFragment's adapters, chosen by index. Index 0
 * fills the news pager and restarts its roll, and index 1 fills the health-news list.
 */
package com.tallevia.dddz.ui.home;

import androidx.lifecycle.Observer;

import com.tallevia.dddz.data.model.HomeNews;

import java.util.List;

public final class ListDataObserver<T> implements Observer {

    public final int index;
    public final Object fragment;

    public ListDataObserver(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        // Because it implements the raw Observer type, the value is cast unchecked to
        // List<HomeNews>. The fragment must be a HomeScreenFragment, and an index other than 0 or
        // 1 throws a NullPointerException.
        switch (index) {
            case 0:
                List<HomeNews> newsList = (List<HomeNews>) t;
                ((HomeScreenFragment) fragment).newsAdapter.clearList();
                ((HomeScreenFragment) fragment).newsAdapter.submitList(newsList);
                ((HomeScreenFragment) fragment).newsAdapter.notifyDataSetChanged();
                ((HomeScreenFragment) fragment).startNewsRoll();
                break;
            case 1:
                List<HomeNews> healthNewsList = (List<HomeNews>) t;
                ((HomeScreenFragment) fragment).healthNewsAdapter.clearList();
                ((HomeScreenFragment) fragment).healthNewsAdapter.submitList(healthNewsList);
                ((HomeScreenFragment) fragment).healthNewsAdapter.notifyDataSetChanged();
                break;
            default:
                throw null;
        }
    }

}
