/*
 * Holds the items in one internal list, and subclasses supply a layout for each view type and bind
 * each non-null item. RecyclerView inflates rows through onCreateViewHolder and binds them through
 * the two-argument onBindViewHolder, which looks up the item and passes it to the subclass. The
 * methods that change the list (add, remove, clearList, submitList) only alter the list and call
 * no notify method, so callers must notify the adapter themselves before the view refreshes.
 */
package adl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的通用适配器，数据统一保存在List中，Item的布局由子类指定。
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final List<T> pageList = new ArrayList<>();

    /**
     * 获取对象，位置越界时返回null
     */
    public final T getItem(int position) {
        // Out-of-range positions, such as -1 or 3 on a 3-item list, return null instead of
        // throwing.
        return position >= 0 && position < pageList.size() ? pageList.get(position) : null;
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
        // A null item (out of range, or a null stored through add) leaves the holder as it was,
        // with no binding.
        if (item != null) {
            this.onBindViewHolder(holder, item, position);
        }

    }

    @Override
    public int getItemCount() {
        return this.pageList.size();
    }

    public final List<T> getCurrentList() {
        // Returns the live backing list, so changes made through it act on the adapter's data
        // directly.
        return this.pageList;
    }

    public final void clearList() {
        this.pageList.clear();
    }

    /**
     * 将T泛型指定的对象放入Adapter的成员属性中
     */
    public void add(T t) {
        this.pageList.add(t);
    }

    public void remove(int position) {
        this.pageList.remove(position);
    }

    /**
     * 将指定泛型的元素集合放入Adapter的成员属性中
     */
    public void submitList(List<? extends T> list) {
        // Appends rather than replaces, so call clearList first to swap the contents.
        this.pageList.addAll(list);
    }
}
