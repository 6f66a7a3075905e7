/*
 * Keeps the context and owning layout for subclasses. Subclasses must draw, report opacity and
 * implement start, stop and isRunning, along with progress, offset and colours.
 */
package app.loading;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Base of the indicators drawn by a {@link RefreshLayout} while it is pulled and refreshing.
 */
public abstract class BaseRefreshDrawable extends Drawable implements Animatable {
    private final Context context;
    private final RefreshLayout refreshLayout;

    public BaseRefreshDrawable(Context context, RefreshLayout refreshLayout) {
        this.context = context;
        this.refreshLayout = refreshLayout;
    }

    public Context getContext() {
        return context;
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** How far the pull has gone, 0 to 1. */
    public abstract void setProgress(float progress);

    /** Moves the indicator by offset pixels as the content moves. */
    public abstract void adjustOffset(int offset);

    public abstract void setColors(int[] colors);

    /**
     * Left empty, so alpha and colour filters set by the framework have no effect. Subclasses
     * choose their own paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
