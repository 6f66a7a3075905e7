/*
 * Uses the same inflate-and-bind scheme as RecyclerAdapter, but the data is a PagedList held by
 * PagedListAdapter. PagedListAdapter diffs old and new lists in the background with the given
 * callback or config and dispatches the item updates itself. getItem defers to the library, so
 * reading a position can also trigger loading of nearby pages.
 */
package adl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;

/**
 * PagedListAdapter是RecyclerView.Adapter的子类，使用PagedList作为支持数据的RecyclerView.Adapter
 */
public abstract class RecyclerPagedListAdapter<T> extends PagedListAdapter<T, RecyclerViewHolder> {

    /**
     * 使用DiffUtil.ItemCallback<T>比较新旧数据
     */
    public RecyclerPagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    /**
     * 使用AsyncDifferConfig<T>配置数据比较
     */
    public RecyclerPagedListAdapter(AsyncDifferConfig<T> config) {
        super(config);
    }

    @Override
    public T getItem(final int position) {
        return super.getItem(position);
    }

    /**
     * 定制每个Item的布局
     */
    @LayoutRes
    public abstract int onItemLayout(int viewType);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.onItemLayout(viewType), parent, false);
        return new RecyclerViewHolder(itemView);
    }

    /**
     * 绑定Item
     */
    public abstract void onBindViewHolder(RecyclerViewHolder holder, T item, int position);

    /**
     * 对应位置没有数据时不绑定
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        T item = this.getItem(position);
        // A PagedList with placeholders returns null for positions that are not loaded yet, so
        // those rows stay unbound until the data arrives and the adapter is notified.
        if (item != null) {
            this.onBindViewHolder(holder, item, position);
        }

    }

}
