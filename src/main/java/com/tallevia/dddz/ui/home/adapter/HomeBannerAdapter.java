/*
 * Shows each HomeBanner as an image scaled with fitCenter and reports taps to a listener as the
 * tapped item's adapter position. The tap handler is attached once per holder when the holder is
 * created, and it reads the listener field only at click time. The listener can therefore be set
 * after the adapter is built, but a tap before setOnItemClickListener is called throws an
 * uninitialized-property exception.
 */
package com.tallevia.dddz.ui.home.adapter;

import adl.adapter.RecyclerAdapter;
import adl.adapter.RecyclerViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallevia.dddz.data.model.HomeBanner;
import com.bumptech.glide.Glide;
import com.wta.YdbDev.jiuwei203483.R;

import app.listener.OnItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class HomeBannerAdapter extends RecyclerAdapter<HomeBanner> {
    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public int onItemLayout(int i) {
        return R.layout.app_banner_image;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, HomeBanner homeBanner, int i) {
        ImageView imageView = (ImageView) recyclerViewHolder.getView(R.id.banner_image);
        Glide.with(imageView).load(homeBanner.getImageUrl()).fitCenter().into(imageView);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerViewHolder holder = super.onCreateViewHolder(viewGroup, i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                OnItemClickListener listener = onItemClickListener;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
                }
                // The position is read at click time, so a recycled or moved holder reports its
                // current position rather than the one it had when it was created.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    /**
     * Call this before any banner can be tapped.
     */
    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
