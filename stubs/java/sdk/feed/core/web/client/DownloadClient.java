/*
 * Stand-in for the news SDK's download client: hands a file link of a page to the system.
 */
package sdk.feed.core.web.client;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.mob.newssdk.core.newweb.LiteWebView;

public class DownloadClient implements DownloadListener {
    private final LiteWebView webView;

    public DownloadClient(LiteWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
