/*
 * Stand-in for the news SDK's landing page: the app's news detail page showing any other link,
 * whose own links load in place.
 */
package com.mob.newssdk.core.detail.ad;

import android.content.Context;

import com.mob.newssdk.core.detail.article.news.YdNewsActivity;

import app.model.NewsItem;

public class LandingPageActivity extends YdNewsActivity {

    public static void start(Context context, NewsItem item, String url, long startTime) {
        open(context, LandingPageActivity.class, url, 0, true);
    }
}
