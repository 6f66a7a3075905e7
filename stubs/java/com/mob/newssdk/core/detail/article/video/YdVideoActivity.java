/*
 * Stand-in for the news SDK's video page: the app's news detail page without the page's ads.
 */
package com.mob.newssdk.core.detail.article.video;

import android.content.Context;

import com.mob.newssdk.core.detail.article.news.YdNewsActivity;

import app.model.NewsItem;

public class YdVideoActivity extends YdNewsActivity {

    public static void start(Context context, NewsItem item) {
        open(context, YdVideoActivity.class, item.url, 0, false);
    }

    public static void start(Context context, String newsId, int type, String url) {
        open(context, YdVideoActivity.class, url, 0, false);
    }
}
