/*
 * Configures a DWebView for ad pages when it is built: it turns on JavaScript, DOM storage, file
 * access and wide-viewport layout, points the web database at an app-private directory, extends
 * the user agent and registers an AdBridge object on the view. Touch handling moves the page off
 * its top edge before each press is passed on.
 */
package ads.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import com.mob.adsdk.widget.dsbridge.DWebView;

import ads.util.StringDecoder;
import ads.webbridge.AdBridge;
import ads.crypto.BytesCipher;

/**
 * 广告web视图
 */
public class AdWebView extends DWebView {
    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The directory is taken from the application context, so its path does not depend on
        // which Context the view was built with.
        String databasePath = getContext().getApplicationContext().getDir(StringDecoder.decode(""), Context.MODE_PRIVATE).getPath();
        settings.setTextZoom(100);
        // Enabling and placing the database sit in a try block, so a failure there is printed and
        // the rest of the setup still runs.
        try {
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(databasePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userAgentString = settings.getUserAgentString();
        String suffix = StringDecoder.decode("");
        String tag = AdManager.TAG;
        // The new user agent is the WebView's own string followed by the decoded suffix and
        // BytesCipher's suffix, so nothing is removed from it.
        settings.setUserAgentString(userAgentString + suffix + "" + BytesCipher.getUserAgentSuffix());
        AdBridge dWebView = new AdBridge(this);
        String key = StringDecoder.decode("");
        // A null decode result falls back to an empty key, so the put below never uses a null key.
        if (key == null) {
            key = "";
        }
        this.a_4.put(key, dWebView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN; when the page is at or above the top, it is scrolled to y = 1
        // before the default handling sees the press.
        if (motionEvent.getAction() == 0 && getScrollY() <= 0) {
            scrollTo(0, 1);
        }
        return super.onTouchEvent(motionEvent);
    }
}
