/*
 * Caches the child views of one item view by id in a SparseArray, so repeated getView calls for
 * the same id run findViewById only once per holder.
 */
package adl.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 缓存Item中已查找过的View
 */
public final class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public final <T extends View> T getView(@IdRes int viewId) {
        View view = this.views.get(viewId);
        // A null result from findViewById is stored too, so an id that is not found is looked up
        // again on every call.
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        // This is an unchecked cast: the type the caller expects must match the real view, or a
        // ClassCastException is thrown at the call site.
        return (T) view;
    }

    public final RecyclerViewHolder setText(@IdRes int viewId, String text) {
        // Fails if the id is missing or is not a TextView; returning this lets calls be chained.
        TextView textView = (TextView) this.getView(viewId);
        textView.setText(text);
        return this;
    }
}
