/*
 * Stand-in for the game SDK's plain web view, used when the ad bridge web view can't be made.
 */
package support.web;

import android.content.Context;
import android.webkit.WebView;

public class FallbackWebView extends WebView {
    public FallbackWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
