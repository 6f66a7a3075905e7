package app.loading;

/**
 * The pull-to-refresh container a refresh drawable is drawn in.
 */
public interface RefreshLayout {
    /** How far, in pixels, the content is pulled down when refreshing. */
    int getFinalOffset();
}
