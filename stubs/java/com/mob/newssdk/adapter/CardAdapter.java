/*
 * Stand-in for the news SDK's list adapter: shows each feed item in the app's news card
 * (news.holder.NewsTitleHolder), then each download ad in its card (news.holder.DownloadAdHolder),
 * and rebinds a card when it asks.
 */
package com.mob.newssdk.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wta.YdbDev.jiuwei203483.R;

import java.util.ArrayList;
import java.util.List;

import app.download.AdDownloadController;
import app.model.NewsItem;
import news.card.NewsCardHolder;
import news.holder.DownloadAdHolder;
import news.holder.NewsTitleHolder;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<NewsItem> items = new ArrayList<>();
    public final List<AdDownloadController> ads = new ArrayList<>();

    public void setItems(List<NewsItem> newItems, List<AdDownloadController> newAds) {
        items.clear();
        items.addAll(newItems);
        ads.clear();
        ads.addAll(newAds);
        notifyDataSetChanged();
    }

    public int getItemPosition(String itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemId.equals(itemId)) {
                return i;
            }
        }
        return -1;
    }

    public void refreshItem(int position) {
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new DownloadAdHolder(parent.getContext());
        }
        return new NewsTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_card_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DownloadAdHolder) {
            ((DownloadAdHolder) holder).bind(ads.get(position - items.size()));
        } else {
            ((NewsCardHolder) holder).bind(items.get(position), this);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + ads.size();
    }
}
