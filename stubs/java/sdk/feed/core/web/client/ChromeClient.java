/*
 * Stand-in for the news SDK's chrome client: reports a page's load progress to its page.
 */
package sdk.feed.core.web.client;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChromeClient extends WebChromeClient {
    public Callback callback;

    public interface Callback {
        void onProgressChanged(WebView webView, int newProgress);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null) {
            callback.onProgressChanged(view, newProgress);
        }
    }
}
