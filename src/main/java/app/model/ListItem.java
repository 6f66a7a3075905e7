/*
 * A base for list entries; its divider flag starts as false.
 */
package app.model;

/**
 * An entry of a news list.
 */
public class ListItem {
    public boolean dividerHidden;

    public boolean isDividerHidden() {
        return dividerHidden;
    }
}
