/*
 * Stand-in for the news SDK's article page: the app's news detail page for a news item, with the
 * page's ads (load mode 1).
 */
package com.mob.newssdk.core.detail.article.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.wta.YdbDev.jiuwei203483.R;

import app.model.NewsItem;
import common.mvp.Presenter;
import news.detail.BaseNewsDetailActivity;

public class YdNewsActivity extends BaseNewsDetailActivity<Presenter> {

    public static void start(Context context, NewsItem item) {
        open(context, YdNewsActivity.class, item.url, 1, false);
    }

    public static void start(Context context, String newsId, int type, String url) {
        open(context, YdNewsActivity.class, url, 1, false);
    }

    protected static void open(Context context, Class<? extends Activity> page, String url, int loadMode, boolean notIntercept) {
        Intent intent = new Intent(context, page).putExtra("url", url).putExtra("load_mode", loadMode)
                .putExtra("not_intercept", notIntercept);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.news_detail_activity);
        webView = findViewById(R.id.news_web_view);
        url = getIntent().getStringExtra("url");
        loadMode = getIntent().getIntExtra("load_mode", 0);
        super.initViews();
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onHideLoading() {
    }

    @Override
    public void onShowError() {
    }

    @Override
    public void onHideError() {
    }

    @Override
    public void onShowEmpty() {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        setTitle(webView.getTitle());
    }

    /** A link that opened another page stays out of this one. */
    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        return true;
    }
}
