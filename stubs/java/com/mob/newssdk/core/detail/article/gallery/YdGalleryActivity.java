/*
 * Stand-in for the news SDK's picture gallery: the app's news detail page without the page's ads.
 */
package com.mob.newssdk.core.detail.article.gallery;

import android.content.Context;

import com.mob.newssdk.core.detail.article.news.YdNewsActivity;

import app.model.NewsItem;

public class YdGalleryActivity extends YdNewsActivity {

    public static void start(Context context, NewsItem item) {
        open(context, YdGalleryActivity.class, item.url, 0, false);
    }
}
