/*
 * RecyclerView view holder for news cards. findView searches only the card's own itemView and
 * returns null when the card has no view with that id.
 */
package news.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A news list card.
 */
public abstract class BaseCardViewHolder extends RecyclerView.ViewHolder {

    public BaseCardViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }
}
