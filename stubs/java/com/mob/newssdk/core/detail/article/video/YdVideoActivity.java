/*
 * Stand-in for the news SDK's video page: shows the item's page in a web view.
 */
package com.mob.newssdk.core.detail.article.video;

import android.content.Context;

import com.mob.newssdk.core.detail.article.news.YdNewsActivity;

import app.model.NewsItem;

public class YdVideoActivity extends YdNewsActivity {

    public static void start(Context context, NewsItem item) {
        open(context, item, YdVideoActivity.class);
    }
}
