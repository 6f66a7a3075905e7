/*
 * Stand-in for the news SDK's web client: hands finished loads and link taps to the web view's
 * page listener.
 */
package sdk.feed.core.web.client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mob.newssdk.core.newweb.LiteWebView;

public class WebClient extends WebViewClient {
    private final LiteWebView webView;

    public WebClient(LiteWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView.pageLoadListener != null) {
            webView.pageLoadListener.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webView.pageLoadListener != null && webView.pageLoadListener.shouldOverrideUrlLoading(view, url);
    }
}
