/*
 * Stand-in for the news SDK's list adapter: shows each feed item in the app's news card
 * (news.holder.NewsTitleHolder) and rebinds a card when it asks.
 */
package com.mob.newssdk.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wta.YdbDev.jiuwei203483.R;

import java.util.ArrayList;
import java.util.List;

import app.model.NewsItem;
import news.card.NewsCardHolder;
import news.holder.NewsTitleHolder;

public class CardAdapter extends RecyclerView.Adapter<NewsCardHolder> {
    public final List<NewsItem> items = new ArrayList<>();

    public void setItems(List<NewsItem> newItems) {
        items.clear();
        items.addAll(newItems);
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
    public NewsCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_card_title, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsCardHolder holder, int position) {
        holder.bind(items.get(position), this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
