/*
 * A single-method interface, so a lambda can serve as the listener.
 */
package app.listener;

/**
 * A tap on a list item, by its adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
