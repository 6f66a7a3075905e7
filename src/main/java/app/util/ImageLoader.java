/*
 * Glide.with(imageView) binds the load to the lifecycle of the view's host, and into cancels any
 * earlier load into the same view.
 */
package app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a remote image into a view.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
