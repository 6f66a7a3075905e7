/*
 * Attached to an adapter, this observer passes every data-change notice to its AdlRecyclerView.
 * The view works out isEmpty() and hands the result to updateEmptyStatus. The observer keeps no
 * state apart from that view.
 */
package adl.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据变化时更新空布局的显示状态
 */
public final class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    /**
     * Every callback ignores its range arguments and recomputes emptiness from the full item
     * count, so any change, including moves, refreshes the empty view.
     */
    public final AdlRecyclerView recyclerView;

    /**
     * notifyDataSetChanged gives no range, so emptiness has to be checked for the whole view.
     */
    public void onChanged() {
        this.recyclerView.updateEmptyStatus(this.recyclerView.isEmpty());
    }

    /**
     * A payload-only update leaves the item count unchanged, yet it still runs the same check.
     */
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        this.recyclerView.updateEmptyStatus(this.recyclerView.isEmpty());
    }

    public void onItemRangeChanged(int positionStart, int itemCount) {
        this.recyclerView.updateEmptyStatus(this.recyclerView.isEmpty());
    }

    public void onItemRangeInserted(int positionStart, int itemCount) {
        this.recyclerView.updateEmptyStatus(this.recyclerView.isEmpty());
    }

    public void onItemRangeRemoved(int positionStart, int itemCount) {
        this.recyclerView.updateEmptyStatus(this.recyclerView.isEmpty());
    }

    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        this.recyclerView.updateEmptyStatus(this.recyclerView.isEmpty());
    }

    public EmptyViewObserver(AdlRecyclerView recyclerView) {
        // Holds the owning view for as long as an adapter keeps this observer registered.
        this.recyclerView = recyclerView;
    }
}
