/*
 * Tests the game screen. Its H5GameFragment loads a signed game URL built from the logged-in user
 * id and the channel the game server serves, and shows an error text when either is missing. The
 * tests also drive GameSdk's config request while the game server fails, and call an AdWebView's
 * bridge directly to check the scripts it evaluates in the page and where it places native and
 * banner ads. Most tests first wait for GameSdk's initState to reach 2, the value it holds once a
 * config is in hand; the failing-server test shows it stays 0 when none could be had.
 */
package com.tallevia.dddz.ui;

import static com.tallevia.dddz.Screens.advance;
import static com.tallevia.dddz.Screens.onMain;
import static com.tallevia.dddz.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mob.gamesdk.H5GameFragment;
import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.Screens;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.ad.game.AppGameActivity;
import com.tallevia.dddz.ui.user.LoginActivity;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.manager.AdManager;
import ads.manager.AdWebView;
import ads.webbridge.AdBridge;
import gamesdk.config.GameSdk;

@RunWith(RobolectricTestRunner.class)
public class GameCentreTest extends StandIns {

    /**
     * The game fragment is the one held in R.id.container, looked up on the main thread.
     */
    private static H5GameFragment game(AppGameActivity activity) {
        return onMain(() -> (H5GameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /**
     * Returns the error text only while errorView is visible, and null otherwise, so a wait can
     * poll until the expected message appears.
     */
    private static String errorShown(H5GameFragment game) {
        return onMain(() -> game.errorView.getVisibility() == View.VISIBLE ? ((TextView) game.errorTip).getText().toString() : null);
    }

    @Test
    public void loggedInUserGetsTheSignedGameUrlWithTheServedChannel() {
        onMain(() -> {
            App.getInstance().setUserId("100077");
            return null;
        });
        // Waiting for the config first means the URL is built with the served channel.
        Live.waitFor(() -> GameSdk.SdkHolder.instance.initState == 2);
        AppGameActivity activity = start(AppGameActivity.class, null);
        H5GameFragment game = game(activity);
        Live.waitFor(() -> onMain(() -> shadowOf(game.webView).getLastLoadedUrl()) != null);
        String url = onMain(() -> shadowOf(game.webView).getLastLoadedUrl());
        // The served channel, the user id as openid and a time come first, then sex, phone, sign
        // and theme. Only this order and the fixed values are checked; the time and signature
        // vary.
        assertTrue(url, url.contains("channel=standin-channel&openid=100077&time="));
        assertTrue(url, url.contains("&sex=0&phone=4008123456&sign=") && url.endsWith("&theme=light"));
        // The fragment's WebView is an AdWebView, so the game page also has the ad bridge.
        assertTrue(game.webView instanceof AdWebView);

        // back on the screen under another login id, the game signs that user in
        onMain(() -> {
            App.getInstance().setUserId("100079");
            // loadGame(false) builds the URL again from the current user id without restarting the
            // screen.
            game.loadGame(false);
            return null;
        });
        Live.waitFor(() -> onMain(() -> shadowOf(game.webView).getLastLoadedUrl()).contains("openid=100079&time="));
    }

    @Test
    public void withoutLoginOrChannelTheGameShowsWhyNot() {
        Live.waitFor(() -> GameSdk.SdkHolder.instance.initState == 2);
        AppGameActivity anonymous = start(AppGameActivity.class, null);
        // With no user id, the error is there as soon as the screen starts, so no wait is needed.
        assertEquals("未登录", errorShown(game(anonymous)));

        onMain(() -> {
            App.getInstance().setUserId("100078");
            return null;
        });
        // An empty channel, not only a null one, leads to the no-permission error.
        GameSdk.SdkHolder.instance.getConfig().config.channel = "";
        AppGameActivity noChannel = start(AppGameActivity.class, null);
        Live.waitFor(() -> "未开通权限".equals(errorShown(game(noChannel))));
    }

    @Test
    public void cachedConfigServesWhenTheServerIsDown() {
        Live.waitFor(() -> GameSdk.SdkHolder.instance.initState == 2);
        GameSdk sdk = GameSdk.SdkHolder.instance;
        // Zeroing initState and the channel makes the SDK look unloaded, so requestConfig fetches
        // again. With game.example answering 503, the channel can only come back from the cached
        // copy.
        sdk.initState = 0;
        sdk.config.config.channel = null;
        servers.hosts.route("game.example", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        try {
            onMain(() -> {
                sdk.requestConfig(App.getInstance(), null);
                return null;
            });
            Live.waitFor(() -> sdk.initState == 2);
            assertEquals("standin-channel", sdk.getConfig().config.getChannel());

            // with no cached copy either, a caller that asks again on failure is answered too
            sdk.initState = 0;
            // Clearing the gamesdk preferences removes the cached copy, so this request fails with
            // nothing to fall back on.
            App.getInstance().getSharedPreferences("gamesdk", 0).edit().clear().commit();
            List<String> answers = new CopyOnWriteArrayList<>();
            // The first onFailure asks again from inside itself. Waiting for two answers shows the
            // retry is answered too, and initState stays 0 because no config was ever loaded.
            GameSdk.InitCallback retry = new GameSdk.InitCallback() {
                public void onSuccess() {
                    answers.add("success");
                }

                public void onFailure() {
                    answers.add("failure");
                    if (answers.size() == 1) {
                        sdk.requestConfig(App.getInstance(), this);
                    }
                }
            };
            onMain(() -> {
                sdk.requestConfig(App.getInstance(), retry);
                return null;
            });
            Live.waitFor(() -> answers.size() == 2);
            assertEquals(0, sdk.initState);
        } finally {
            // Puts the game server's handler back even if an assertion fails, since the servers
            // are shared across the class.
            servers.hosts.route("game.example", servers.game);
        }
    }

    @Test
    public void paymentLinkWithoutThePaymentAppShowsTheToast() {
        AppGameActivity activity = start(AppGameActivity.class, null);
        H5GameFragment game = game(activity);
        // Calls the WebView client directly with a payment-scheme link. true means the fragment
        // handled the link instead of loading it, and with no app installed for that scheme it
        // shows the toast.
        boolean handled = onMain(() -> shadowOf(game.webView).getWebViewClient()
                .shouldOverrideUrlLoading(game.webView, "weixin://wap/pay?prepayid=1"));
        assertTrue(handled);
        Screens.waitForToast("客官，请先安装支付App哦~");
    }

    @Test
    public void bridgeRewardedAdReportsItsEventsToThePageCallback() {
        // Bridge calls are made only once the ad manager's state has reached 2.
        Live.waitFor(() -> AdManager.SingletonHolder.instance.state == 2);
        LoginActivity host = start(LoginActivity.class, null);
        // LoginActivity serves only as a window. Its android.R.id.content is where the bridge
        // places ads.
        AdWebView web = onMain(() -> new AdWebView(host));
        // call is the bridge entry a page would use. data carries rv1, and _dscbstub names the
        // page callback cb1. A code of 0 in the direct return means the call was accepted.
        String direct = onMain(() -> web.call("showRewardVideoAd", "{\"data\":{\")05*U:\":\"rv1\"},\"_dscbstub\":\"cb1\"}"));
        assertTrue(direct, direct.contains("\"code\":0"));
        // Events reach the page as scripts evaluated on the WebView, so the test watches the last
        // evaluated script for window.cb1.
        Live.waitFor(() -> String.valueOf(onMain(() -> shadowOf(web).getLastEvaluatedJavascript())).contains("window.cb1"));
        // After 16 seconds of clock the bridge has sent its last event, whose script deletes
        // window.cb1.
        advance(Duration.ofSeconds(16));
        Live.waitFor(() -> String.valueOf(onMain(() -> shadowOf(web).getLastEvaluatedJavascript())).contains("delete window.cb1"));

        // a page that sends no margins gets its native and banner ads at the screen's edge
        for (String[] ad : new String[][] {{"showNativeAd", "f2"}, {"loadBannerAd", "b1"}, {"showBannerAd", "b1"}}) {
            String shown = onMain(() -> web.call(ad[0], "{\"data\":{\")05*U:\":\"" + ad[1] + "\"},\"_dscbstub\":\"cb2\"}"));
            assertTrue(ad[0] + " " + shown, shown.contains("\"code\":0"));
        }
        // nativeLayouts and bannerLayouts are static maps keyed by the id sent in data, which is
        // why f2 and b1 look them up.
        assertEquals(host.findViewById(android.R.id.content), onMain(() -> AdBridge.nativeLayouts.get("f2").getParent()));
        assertEquals(host.findViewById(android.R.id.content), onMain(() -> AdBridge.bannerLayouts.get("b1").getParent()));
    }
}
