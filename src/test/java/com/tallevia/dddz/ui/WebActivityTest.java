/*
 * Checks three things about WebActivity: how it loads a page with the session token, how its
 * WebView client treats links to other hosts and app links, and how the title follows the page.
 * The WebView's Robolectric shadow records the last loaded address and extra headers. The test
 * calls the shadow's clients directly, with requests built by request().
 */
package com.tallevia.dddz.ui;

import static com.tallevia.dddz.Screens.onMain;
import static com.tallevia.dddz.Screens.start;
import static com.tallevia.dddz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.tallevia.dddz.App;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.web.WebActivity;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends StandIns {

    @Test
    public void tokenGoesOnlyToThePageHostAndTitleFollowsThePage() {
        onMain(() -> {
            App.getInstance().setToken("tok-1");
            return null;
        });
        WebActivity page = start(WebActivity.class, new Intent().putExtra("url", "http://portal.example/Account/Sign"));
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        // For the page's own host the token goes both into the query and into a header, with
        // APP-VERSION-CODE sent alongside.
        assertEquals("http://portal.example/Account/Sign?token=tok-1", shadow.getLastLoadedUrl());
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        assertEquals("tok-1", headers.get("token"));
        assertEquals("32008", headers.get("APP-VERSION-CODE"));

        // A link to another host loads without the token header but with a Referer.
        onMain(() -> shadow.getWebViewClient().shouldOverrideUrlLoading(web, request("http://other.example/page")));
        assertEquals("http://other.example/page", shadow.getLastLoadedUrl());
        assertFalse(shadow.getLastAdditionalHttpHeaders().containsKey("token"));
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("Referer"));

        onMain(() -> {
            shadow.getWebChromeClient().onReceivedTitle(web, "Daily sign-in");
            return null;
        });
        assertEquals("Daily sign-in", text(page, R.id.text_title));

        // an app link with no app to take it leaves the page as it is
        shadowOf(App.getInstance()).checkActivities(true);
        assertTrue(onMain(() -> shadow.getWebViewClient().shouldOverrideUrlLoading(web, request("dddz://open?id=7"))));
        assertEquals("http://other.example/page", shadow.getLastLoadedUrl());
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture and no redirect, in which only the address varies and
        // the request headers are null.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
