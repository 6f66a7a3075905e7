/*
 * Stand-in for the news SDK's web view: hands scrolls, progress, page loads, link taps and reloads
 * to the listeners its page sets.
 */
package com.mob.newssdk.core.newweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import sdk.feed.core.web.client.ChromeClient;

public class LiteWebView extends WebView {
    public ChromeClient chromeClient;
    public PageLoadListener pageLoadListener;
    private OnScrollChangeCallback scrollCallback;
    private ReloadUrlListener reloadUrlListener;

    public interface OnScrollChangeCallback {
        void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface ReloadUrlListener {
        boolean onReload();
    }

    public interface PageLoadListener {
        void onPageFinished(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public LiteWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeCallback(OnScrollChangeCallback callback) {
        scrollCallback = callback;
    }

    public void setChromeClientCallback(ChromeClient.Callback callback) {
        chromeClient.callback = callback;
    }

    public void setReloadUrlListener(ReloadUrlListener listener) {
        reloadUrlListener = listener;
    }

    public void setPageLoadListener(PageLoadListener listener) {
        pageLoadListener = listener;
    }

    /** Runs a "javaScript:" line in the page. */
    public void f(String script) {
        loadUrl(script);
    }

    @Override
    public void reload() {
        if (reloadUrlListener == null || !reloadUrlListener.onReload()) {
            super.reload();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
