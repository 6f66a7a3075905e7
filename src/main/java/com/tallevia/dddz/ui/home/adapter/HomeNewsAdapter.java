/*
 * Binds each HomeNews item as a row showing only its title and forwards row taps, by adapter
 * position, to a listener. A click handler is installed once per holder when it is created and
 * reads the listener field on each tap. The listener can be set at any time before the first tap.
 */
package com.tallevia.dddz.ui.home.adapter;

import adl.adapter.RecyclerAdapter;
import adl.adapter.RecyclerViewHolder;

import android.view.View;
import android.view.ViewGroup;

import com.tallevia.dddz.data.model.HomeNews;
import com.wta.YdbDev.jiuwei203483.R;

import app.listener.OnItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class HomeNewsAdapter extends RecyclerAdapter<HomeNews> {
    private OnItemClickListener onItemClickListener;

    @Override
    public int onItemLayout(int i) {
        // This fully qualified R is the same class as the imported R.
        return com.wta.YdbDev.jiuwei203483.R.layout.home_screen_fragment_news_item;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, HomeNews homeNews, int i) {
        recyclerViewHolder.setText(R.id.text, homeNews.getTitle());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerViewHolder holder = super.onCreateViewHolder(viewGroup, i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                OnItemClickListener listener = onItemClickListener;
                // If no listener has been set, the tap ends in an exception and is not ignored.
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
                }
                // The position is taken at tap time, so it stays correct after rows move.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
