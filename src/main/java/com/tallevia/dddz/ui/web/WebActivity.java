/*
 * Shows a web page in a WebView and sends every in-page navigation through one loader that sets
 * headers, a token and per-page flags. start checks the URL and opens the activity. onCreate
 * configures the WebView, records the starting URL's host as the only host that receives the
 * token, and loads it. Each later link passes through onLoadUrl again, which resets share and
 * canGoBack from that link, so the share menu and back behaviour follow the latest page. The share
 * action draws the WebView's content into an image and offers it through a chooser.
 */
package com.tallevia.dddz.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.util.AppUtils;

import com.tallevia.dddz.App;
import com.tallevia.dddz.ui.base.LoadingActivity;
import com.wta.YdbDev.jiuwei203483.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.MapsKt;

public final class WebActivity extends LoadingActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Headers shared by all loads: the constructor adds the two version entries, onCreate adds
     * token, and each onLoadUrl call adds Referer.
     */
    private final Map<String, String> headers;
    /**
     * Rewritten by each onLoadUrl call and read by onCreateOptionsMenu after the menu is
     * invalidated.
     */
    private boolean share;
    /**
     * Comes only from the loaded URL's canGoBack query parameter, default false, so back closes
     * the activity unless the page opts in.
     */
    private boolean canGoBack;
    /**
     * Stays null when the starting URL was empty, which makes isTokenHost false for every URL.
     */
    private String tokenHost;

    public WebActivity() {
        // mapCapacity(2) sizes the map so the two entries below fit without resizing.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(MapsKt.mapCapacity(2));
        MapsKt.putAll(map, new Pair[]{
                new Pair<>("APP-VERSION-NAME", "3.2.8"),
                new Pair<>("APP-VERSION-CODE", String.valueOf(32008))
        });
        this.headers = map;
    }

    private final void onLoadUrl(String url) {
        // A null or empty URL, including a request without a URL from shouldOverrideUrlLoading,
        // loads nothing and leaves share and canGoBack unchanged.
        if (!TextUtils.isEmpty(url)) {
            boolean sendToken = isTokenHost(url);
            // The token query parameter is appended only for URLs on the token host for which
            // startsWith is false for the fixed prefix; all other URLs load unchanged.
            Uri uri = ((url != null && (!sendToken || url.startsWith("https://h5.webapp.example/"))) ? Uri.parse(url)
                    .buildUpon() : Uri.parse(url).buildUpon().appendQueryParameter("token", App.getInstance().getToken())).build();

            // A share query parameter wins over the intent extra. "false" or "0" reads as false
            // and any other value as true, so ?share=1 gives true and ?share=0 gives false. With
            // no parameter, the extra is used.
            this.share = uri.getBooleanQueryParameter("share", getIntent().getBooleanExtra("share", false));
            this.canGoBack = uri.getBooleanQueryParameter("canGoBack", false);

            // Put into the shared map before the copy below is made, so the token-stripped copy
            // carries Referer too.
            this.headers.put("Referer", "http://referer.example");
            Map<String, String> requestHeaders = this.headers;
            // Off the token host, a copy without the token header is sent and the shared map stays
            // intact; on the token host, the shared map itself is passed.
            if (!sendToken) {
                requestHeaders = new LinkedHashMap<>(this.headers);
                requestHeaders.remove("token");
            }
            ((WebView) findViewById(R.id.web_view)).loadUrl(uri.toString(), requestHeaders);
            // Makes onCreateOptionsMenu run again so the menu matches the share value just read.
            invalidateOptionsMenu();
        }
    }

    /**
     * Hosts are compared case-insensitively; a URL without a host, or a null tokenHost, gives
     * false.
     */
    private boolean isTokenHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(this.tokenHost);
    }

    /**
     * Overwrites the same cache file on every share. Returns a FileProvider content Uri for it, or
     * null if creating or writing the file throws an IOException.
     */
    private final Uri saveBitmap(Bitmap bitmap) {
        try {
            File file = new File(getExternalCacheDir(), "share.jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 90 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
            }
            return FileProvider.getUriForFile(WebActivity.this, "com.wta.YdbDev.jiuwei203483.fileprovider", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps an image SEND intent with the Uri as its stream in a chooser, so the user picks the
     * receiving app.
     */
    private final void shard(Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.setType("image/*");
        Intent it = Intent.createChooser(shareIntent, "分享到微信");
        startActivity(it);
    }

    private final void share2Wechat() {
        WebView webView = (WebView) findViewById(R.id.web_view);
        float scale = webView.getScale();
        int width = webView.getWidth();
        // Scales the content height to pixels and rounds to nearest: content height 1201 at scale
        // 1.5 gives 1801.5 + 0.5 = 1802.
        int height = (int) (webView.getContentHeight() * scale + 0.5);
        // RGB_565 takes two bytes per pixel with no alpha; createBitmap throws if the width or
        // height is zero.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        ((WebView) findViewById(R.id.web_view)).draw(c);
        Uri uri = saveBitmap(b);
        // When saveBitmap returned null, nothing is shared.
        if (uri != null) {
            shard(uri);
        }
    }

    @Override
    public void onBackPressed() {
        // WebView history alone is not enough; the current page must also have set canGoBack,
        // otherwise back closes the activity.
        if (((WebView) findViewById(R.id.web_view)).canGoBack() && this.canGoBack) {
            ((WebView) findViewById(R.id.web_view)).goBack();
        } else {
            finish();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Clears the title through the base implementation, since the override below writes only
        // into text_title.
        super.setTitle(null);

        WebView webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Each load is fetched from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);

        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles are shown only when the activity was started with a URL.
                if (!TextUtils.isEmpty(WebActivity.this.getIntent().getStringExtra("url"))) {
                    WebActivity.this.setTitle(title);
                }
            }
        });

        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebActivity.this.hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebActivity.this.showLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so that page does
                // not display.
                if (handler != null) {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = null;
                if (request != null) {
                    Uri uri = request.getUrl();
                    if (uri != null) {
                        url = uri.toString();
                    }
                }
                // URLs starting with either prefix are handed to another app.
                // Everything else goes through onLoadUrl so header and token rules apply, and
                // returning true keeps the WebView from loading the URL itself.
                if (url != null && (url.startsWith("dddz") || url.startsWith("weixin"))) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        WebActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                        // No app takes the link; the page stays as it is.
                    }
                } else {
                    WebActivity.this.onLoadUrl(url);
                }
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // This must be set before onLoadUrl below, which reads it through isTokenHost.
        this.tokenHost = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        // The header keeps the token read here for the activity's whole life, while onLoadUrl
        // reads the token again for each query parameter it appends.
        this.headers.put("token", App.getInstance().getToken());
        onLoadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs at creation and after each invalidateOptionsMenu; when share is false, no items are
        // added.
        if (this.share) {
            getMenuInflater().inflate(R.menu.web, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((WebView) findViewById(R.id.web_view)).clearHistory();
        ((WebView) findViewById(R.id.web_view)).destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button follows the same rule as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.share_to_wechat) {
            share2Wechat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pausing and resuming the WebView with the activity stops page work such as animations while
     * the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((WebView) findViewById(R.id.web_view)).onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WebView) findViewById(R.id.web_view)).onResume();
    }

    /**
     * Overridden to write into the layout's text_title view, which is where the WebChromeClient
     * sends page titles.
     */
    @Override
    public void setTitle(CharSequence title) {
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(title);
    }

    public static void start(Context context, String url) {
        // Mask 4 leaves share at its default of false, so pages opened this way get share only
        // from a query parameter.
        Companion.start$default(Companion, context, url, false, 4);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        public static void start$default(Companion companion, Context context, String url, boolean share, int mask) {
            // bit 4 of the mask means share was left at its default
            if ((mask & 4) != 0) {
                share = false;
            }
            // An empty URL, or one that is exactly "#", opens nothing.
            if (!TextUtils.isEmpty(url) && !TextUtils.equals("#", url)) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("share", share);
                context.startActivity(intent);
            }
        }
    }

}
