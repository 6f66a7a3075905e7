/*
 * Stand-in for the news SDK's article page: shows the item's page in a web view.
 */
package com.mob.newssdk.core.detail.article.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.model.NewsItem;

public class YdNewsActivity extends Activity {

    public static void start(Context context, NewsItem item) {
        open(context, item, YdNewsActivity.class);
    }

    protected static void open(Context context, NewsItem item, Class<? extends Activity> page) {
        Intent intent = new Intent(context, page).putExtra("url", item.url).putExtra("title", item.title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        setContentView(page);
        setTitle(getIntent().getStringExtra("title"));
        page.loadUrl(getIntent().getStringExtra("url"));
    }
}
