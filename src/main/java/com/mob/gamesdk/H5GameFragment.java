/*
 * Hosts a web game in a fragment. onCreateView builds a pull-to-refresh layout holding a web view
 * and a hidden error panel, and onResume calls loadGame, which checks the login, initialises the
 * SDK, then loads either a newly signed auth URL or the page already showing. The web view client
 * hides the panel when a page starts, shows it on main-frame failures, hands payment links to
 * installed apps and reissues https navigations with a Referer header. openId records the login id
 * the page was built for. Views must exist before loadGame runs, since its callbacks use them.
 */
package com.mob.gamesdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.duoyou.task.sdk.view.VerticalSwipeRefreshLayout;

import ads.manager.AdWebView;
import gamesdk.config.GameSdk;
import gamesdk.config.GameSdkParams;

import java.util.HashMap;

import ads.util.StringDecoder;
import app.util.AppUtils;
import gamekit.model.GameParams;
import support.util.SignUtils;
import support.web.FallbackWebView;

public class H5GameFragment extends Fragment {
    public WebView webView;
    public VerticalSwipeRefreshLayout swipeRefreshLayout;
    public View errorView;
    public TextView errorTip;
    /**
     * Login id the last auth URL was built for; set only in buildAuthUrl and compared in loadGame
     * to decide whether a reload is needed.
     */
    public String openId;

    /**
     * Loads or reloads the game page. With force false it returns early when the login id still
     * matches openId, so onResume does not reload a page already built for this user; the refresh
     * gesture and the error panel pass true. An empty user id shows an error and skips init.
     */
    public final void loadGame(boolean force) {
        GameSdkParams config = GameSdk.SdkHolder.instance.getConfig();
        if (TextUtils.isEmpty(config.userId)) {
            showError("未登录");
            return;
        }
        if (!force && config.userId.equals(openId)) return;

        // The first runnable runs when init succeeds and the second when it fails. Both touch the
        // views, so they assume onCreateView has run.
        GameSdk.SdkHolder.instance.init(getActivity(), new Runnable() {
            @Override
            public void run() {
                // A missing channel means init succeeded but the game cannot be authorised, so an
                // error is shown instead of loading.
                if (TextUtils.isEmpty(GameSdk.SdkHolder.instance.getConfig().config.getChannel())) {
                    showError("未开通权限");
                    return;
                }
                // If a page is already loaded for the same login id, its URL is reused so a refresh
                // stays on the player's page. The signed auth URL is built for the first load and
                // for a new login id.
                String url = webView.getUrl() == null || !config.userId.equals(openId) ? buildAuthUrl() : webView.getUrl();
                webView.loadUrl(url);
                // The spinner stays on until onPageFinished or onReceivedError clears it.
                swipeRefreshLayout.setRefreshing(true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                showError("初始化失败，请稍后重试");
            }
        });


    }

    /**
     * Builds the signed login URL and sets openId as a side effect, so loadGame's reuse check
     * follows the last built URL. The time is in seconds. The same fields, in the same order, feed
     * both the signed string and the query; the avatar is plain in the signed string and
     * percent-encoded in the URL, so a field added to one needs a matching form in the other. The
     * extra query is appended after the signature and is not signed.
     */
    public final String buildAuthUrl() {
        final long now = System.currentTimeMillis() / 1000;
        GameSdkParams params = GameSdk.SdkHolder.instance.getConfig();
        GameParams config = params.config;
        openId = params.userId;
        // The signature covers the unencoded query parameters
        String uncodeSign = "channel=" + config.getChannel() + "&openid=" + openId
                + "&time=" + now + "&nick=" + openId
                + "&avatar=https://avatars.example/images/game/avatar.png"
                + "&sex=0&phone=" + config.getPhone();
        String sign = SignUtils.sign(uncodeSign);
        StringBuilder builder = new StringBuilder();
        builder.append("https://www.shandw.com/auth/?");
        builder.append("channel=").append(config.getChannel());
        builder.append("&openid=").append(openId);
        builder.append("&time=").append(now);
        builder.append("&nick=").append(openId);
        builder.append("&avatar=https%3a%2f%2favatars.example%2fimages%2fgame%2favatar.png");
        builder.append("&sex=0&phone=").append(config.getPhone());
        builder.append("&sign=").append(sign);
        builder.append("&").append(config.getExtraQuery());
        String url = builder.toString();
        return url;
    }

    public H5GameFragment() {
        // Required empty public constructor
    }

    public static H5GameFragment newInstance() {
        H5GameFragment fragment = new H5GameFragment();
        return fragment;
    }

    /**
     * Catches Throwable rather than Exception, so errors thrown while building the preferred view
     * also fall through to the plain one.
     */
    public final WebView createWebView() {
        try {
            return new AdWebView(getActivity());
        } catch (Throwable ignored) {
            // Falls back to a plain web view if the preferred one cannot be created
            return new FallbackWebView(getActivity());
        }
    }

    /**
     * Adds the error panel, hidden, to the given container. Tapping it steps back through web
     * history when it can, otherwise forces loadGame, so a failed sub-page returns to the previous
     * page instead of signing in again.
     */
    public final void initErrorView(ViewGroup container) {
        errorView = LayoutInflater.from(getActivity()).inflate(com.wta.YdbDev.jiuwei203483.R.layout.by_view_error, container, false);
        errorTip = errorView.findViewById(com.wta.YdbDev.jiuwei203483.R.id.by_error_tip);
        errorView.setVisibility(View.GONE);
        container.addView(errorView);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoBack()) {
                    goBack();
                } else {
                    loadGame(true);
                }
            }
        });
    }

    /**
     * The web view is made INVISIBLE rather than GONE, so it keeps its layout size; onPageStarted
     * undoes both changes.
     */
    public final void showError(String message) {
        errorTip.setText(message);
        webView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches the web view from its parent, then turns off JavaScript and stops loading before
     * destroy, so page scripts stop during teardown.
     */
    public final void releaseWebView() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.getSettings().setJavaScriptEnabled(false);
            webView.stopLoading();
            webView.destroy();
        }
    }

    public final void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load clears the error state left by an earlier failure.
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                swipeRefreshLayout.setRefreshing(false);
                int sdkVersion = Build.VERSION.SDK_INT;
                // Only main-frame failures replace the page with the error panel; failed
                // sub-resources such as images are ignored, so a mostly loaded page stays visible.
                if (request.isForMainFrame()) {
                    // The message wraps the failed URL between two decoded text pieces.
                    String errorMessage = StringDecoder.decode("\ub151\ub210~") + request.getUrl() + StringDecoder.decode("~\u8a1a\u814d\u6829\u9abe\u93c9\uadfe\u7121");
                    // getDescription is only read from API 23 up; older devices get the message
                    // without it.
                    if (sdkVersion >= Build.VERSION_CODES.M) {
                        errorMessage = errorMessage + StringDecoder.decode("\u0192\ua9be\ub264\u0184") + error.getDescription();
                    }
                    showError(errorMessage);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment links open through an external ACTION_VIEW intent when a matching app is
                // installed, otherwise a toast asks for one. Every branch returns true, including
                // on an exception such as no activity to take the intent, so the web view never
                // tries to load the scheme itself.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
                    try {
                        boolean installed = false;
                        if (url.startsWith("weixin://wap/pay?")) {
                            installed = AppUtils.isInstalled(getActivity(), "com.tencent.mm");
                        } else {
                            // Either of the two package names counts as installed.
                            installed = AppUtils.isInstalled(getActivity(), "com.alipay.android.app")
                                    || AppUtils.isInstalled(getActivity(), "com.eg.android.AlipayGphone");
                        }
                        if (installed) {
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "客官，请先安装支付App哦~", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "客官，请先安装支付App哦~", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                // https navigations are issued again with a Referer header, in place of the web
                // view's own load.
                if (url.startsWith("https")) {
                    HashMap<String, String> header = new HashMap<>();
                    header.put("Referer", "http://www.shandw.com");
                    webView.loadUrl(url, header);
                    // Returning true cancels the original navigation, so only the request that
                    // carries the header is made.
                    return true;
                }
                // Other URLs, such as plain http, keep the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows page alerts as a native dialog. Both listeners settle the JsResult, which
                // the page script waits on; returning true stops the web view from showing its own
                // alert.
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
                localBuilder.setMessage(message);
                localBuilder.setOnCancelListener(new JsCancelListener(result));
                AlertDialog.Builder dialog = localBuilder.setNegativeButton("确定",
                        new JsConfirmListener(result));
                dialog.show();
                return true;
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled only on ACTION_UP and only while history exists; returning false
                // otherwise lets the host handle back, such as closing the screen.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
                    goBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The null check lets callers use this before onCreateView has created the web view.
     */
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The web view must exist before setupWebView and the refresh callbacks use it; the error
        // panel is added to the root beside the refresh layout.
        ViewGroup root = (ViewGroup) inflater.inflate(com.wta.YdbDev.jiuwei203483.R.layout.by_fragment_h5_game, container, false);
        webView = createWebView();
        swipeRefreshLayout = root.findViewById(com.wta.YdbDev.jiuwei203483.R.id.by_swipe_refresh_layout);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRefreshLayout.addView(webView, params);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGame(true);
            }
        });
        // Pull-to-refresh starts only when the page is scrolled to the top, judged by the web
        // view's own scrollY.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return webView.getScrollY() > 0;
            }
        });
        setupWebView();
        initErrorView(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is released in onDestroy rather than onDestroyView, so it lives as long as
        // the fragment.
        releaseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the openId check in loadGame avoids a reload while the same user
        // stays logged in.
        loadGame(false);
    }
}
