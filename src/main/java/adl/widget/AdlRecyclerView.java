/*
 * Switches between the list and an optional empty view, and forwards row clicks to a single
 * listener. Setting an adapter moves one shared EmptyViewObserver, built with this view, from the
 * old adapter to the new one. The observer sits in the same package as the package-visible isEmpty
 * and updateEmptyStatus. Each child gets a click listener when it is attached to the window and
 * loses it when it is detached.
 */
package adl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * RecyclerView当数据为空时显示空布局
 * 注意:
 * 1.无需在Adapter里面进行显示判断空布局
 */
public final class AdlRecyclerView extends RecyclerView {

    private final EmptyViewObserver adapterDataObserver = new EmptyViewObserver(this);
    private View mEmptyView;
    private OnItemClickListener mOnItemClickListener;

    public AdlRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdlRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdlRecyclerView(Context context) {
        super(context);
    }

    final boolean isEmpty() {
        Adapter adapter = this.getAdapter();
        // With no adapter set, the view counts as not empty.
        return adapter != null && adapter.getItemCount() == 0;
    }

    final void updateEmptyStatus(boolean isEmpty) {
        // Without an empty view, the visibility of neither view is changed.
        if (mEmptyView != null) {
            if (isEmpty) {
                mEmptyView.setVisibility(View.VISIBLE);
                // The list itself becomes GONE while it is empty, so only the empty view takes up
                // layout space.
                this.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Each attach installs a new listener, which replaces any click listener the row set on
        // its root view.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                Integer position = null;
                ViewHolder holder = findContainingViewHolder(it);
                if (holder != null) {
                    // getAdapterPosition can return NO_POSITION (-1) if the adapter changed since
                    // the last layout, and that value is passed on as it is.
                    position = holder.getAdapterPosition();
                }

                OnItemClickListener listener = mOnItemClickListener;
                if (listener != null) {
                    // These checks throw NullPointerException when the clicked view has no
                    // containing holder; they run only when a listener is set.
                    Objects.requireNonNull(holder);
                    Objects.requireNonNull(position);
                    listener.onItemClick(AdlRecyclerView.this, holder, it, position);
                }

            }
        });
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        child.setOnClickListener(null);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter previous = getAdapter();
        if (previous != null) {
            // Unregistering first stops a replaced adapter from reporting its changes into this
            // view.
            previous.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

    }

    public final void setEmptyView(View emptyView) {
        // Setting the empty view does not update visibility on its own; it takes effect on the
        // next updateEmptyStatus call.
        this.mEmptyView = emptyView;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, ViewHolder holder, View itemView, int position);
    }
}
