/*
 * Tests the news SDK's article screen: how it loads and routes links, how it caps opens, and the
 * ad page it can show first. It also checks native ads placed at offsets from the page's script,
 * plus its countdown timer and location lookup. Each article test first calls strategy(), which
 * stores a JSON copy for the SDK and runs init again until a config is set. Pages are opened with
 * open(), which launches the very intent that YdNewsActivity.start produced, so the extras match
 * what the app sends. Link handling is checked through the shadow WebView client and the intents
 * the page starts.
 */
package com.tallevia.dddz.ui.news;

import static com.tallevia.dddz.Screens.advance;
import static com.tallevia.dddz.Screens.onMain;
import static com.tallevia.dddz.Screens.start;
import static com.tallevia.dddz.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ProgressBar;

import com.mob.newssdk.core.detail.ad.LandingPageActivity;
import com.mob.newssdk.core.detail.article.news.YdNewsActivity;
import com.mob.newssdk.core.detail.article.video.YdVideoActivity;
import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.StandIns;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.manager.AdManager;
import app.model.NewsItem;
import app.util.AppUtils;
import bloom.ad.AdSdk;
import news.util.CountdownTimer;
import news.util.LocationHelper;
import sdk.feed.core.view.AdWebLayout;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest extends StandIns {
    /**
     * Every open() uses this address, and the page must load it with its query part intact.
     */
    private static final String ARTICLE = "http://newssdk.example/article/n1001?from=feed";

    /** The strategy the SDK kept from an earlier start: its own request falls back to this copy. */
    private static void strategy(String json) {
        AdSdk sdk = AdSdk.SdkHolder.instance;
        onMain(() -> {
            // The key joins AdSdk.CACHE_PREFIX, the client's appId and a fixed version tag.
            // Clearing config and initState lets init run again from the start.
            AppUtils.putPref("bloom_ad", App.getInstance(), AdSdk.CACHE_PREFIX + sdk.client.appId + "-2.3.3(45)", json);
            sdk.client.config = null;
            sdk.initState = 0;
            sdk.init(App.getInstance(), null);
            return null;
        });
        // init fills the config asynchronously, so the strategy is in place only once it is
        // non-null.
        Live.waitFor(() -> sdk.client.config != null);
    }

    private static YdNewsActivity open() {
        NewsItem item = new NewsItem();
        item.url = ARTICLE;
        Intent intent = onMain(() -> {
            // The intent is captured from the application's shadow right after start and then used
            // to launch the screen.
            YdNewsActivity.start(App.getInstance(), item);
            return shadowOf(App.getInstance()).getNextStartedActivity();
        });
        return start(YdNewsActivity.class, intent);
    }

    private static ShadowWebView web(YdNewsActivity page) {
        return shadowOf(page.webView);
    }

    private static Intent follow(YdNewsActivity page, String link) {
        return onMain(() -> {
            // The client must report the link as handled, and the intent it started is read from
            // the page's shadow.
            assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView, link));
            return shadowOf(page).getNextStartedActivity();
        });
    }

    @Test
    public void articleOpensWithItsUrlAndFollowsItsLinks() {
        strategy("{}");
        YdNewsActivity page = open();
        assertEquals(ARTICLE, web(page).getLastLoadedUrl());

        ProgressBar bar = page.findViewById(R.id.progressBar);
        // Progress below 100 shows the bar with that value, and 100 hides it.
        onMain(() -> {
            web(page).getWebChromeClient().onProgressChanged(page.webView, 40);
            return null;
        });
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        onMain(() -> {
            web(page).getWebChromeClient().onProgressChanged(page.webView, 100);
            return null;
        });
        assertEquals(View.GONE, bar.getVisibility());

        // With history to go back to, back steps the WebView back once and leaves the page open.
        web(page).setCanGoBack(true);
        onMain(() -> {
            page.onBackPressed();
            return null;
        });
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // A same-host article opens a new article screen with the link in url. Another host goes
        // to the landing page with not_intercept set. The V_77 link opens the video screen and
        // finishes this page.
        Intent article = follow(page, "http://newssdk.example/article/n2002");
        assertEquals(YdNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://newssdk.example/article/n2002", article.getStringExtra("url"));
        Intent landing = follow(page, "http://shop.example/offer");
        assertEquals(LandingPageActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getBooleanExtra("not_intercept", false));
        Intent video = follow(page, "http://newssdk.example/article/V_77");
        assertEquals(YdVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void openCapsCloseThePageWithAToast() {
        // hourlyLimit 2: two opens load, and the third finishes at once without loading and shows
        // a toast.
        strategy("{\"hourlyLimit\":2}");
        assertEquals(ARTICLE, web(open()).getLastLoadedUrl());
        assertEquals(ARTICLE, web(open()).getLastLoadedUrl());
        int toasts = ShadowToast.shownToastCount();
        YdNewsActivity third = open();
        assertTrue(third.isFinishing());
        assertNull(web(third).getLastLoadedUrl());
        Live.waitFor(() -> ShadowToast.shownToastCount() > toasts);

        // The opens already made still count, so under dailyLimit 2 the fourth open is refused
        // too.
        strategy("{\"dailyLimit\":2}");
        YdNewsActivity fourth = open();
        assertTrue(fourth.isFinishing());
        assertNull(web(fourth).getLastLoadedUrl());
    }

    private static AdWebLayout overlay(YdNewsActivity page) {
        return onMain(() -> {
            // Searches the WebView's children for the ad page overlay, returning null when none is
            // shown.
            for (int i = 0; i < page.webView.getChildCount(); i++) {
                if (page.webView.getChildAt(i) instanceof AdWebLayout) {
                    return (AdWebLayout) page.webView.getChildAt(i);
                }
            }
            return null;
        });
    }

    @Test
    public void everySecondOpenShowsTheAdPageFirst() {
        // adInterval 2: the second and fourth opens show the ad page over the article. Skip
        // removes it and loads the article. Close finishes the page without loading the article.
        strategy("{\"adInterval\":2,\"adUrl\":\"http://ads.example/page\"}");
        YdNewsActivity first = open();
        assertNull(overlay(first));
        assertEquals(ARTICLE, web(first).getLastLoadedUrl());

        YdNewsActivity second = open();
        AdWebLayout ad = overlay(second);
        assertEquals("http://ads.example/page", shadowOf(ad.webView).getLastLoadedUrl());
        assertNull(web(second).getLastLoadedUrl());
        tap(ad.skipButton);
        assertNull(overlay(second));
        assertEquals(ARTICLE, web(second).getLastLoadedUrl());

        assertNull(overlay(open()));
        YdNewsActivity fourth = open();
        tap(overlay(fourth).closeButton);
        assertTrue(fourth.isFinishing());
        assertNull(web(fourth).getLastLoadedUrl());
    }

    @Test
    public void nativeAdsSitAtTheScriptsOffsetsAndTheInterstitialShows() {
        // The ad manager must be initialised before the strategy loads, so that native ads and the
        // interstitial can be requested.
        Live.waitFor(() -> AdManager.SingletonHolder.instance.initialized);
        strategy("{\"missProbabilities\":[0.3,0.6],\"script\":\"adPositions()\",\"interstitialProbability\":1}");
        YdNewsActivity page = open();
        // One container per miss probability, each holding its own value.
        Live.waitFor(() -> onMain(() -> page.adContainers.size() == 2));
        assertEquals(0.6, page.adContainers.get(1).missProbability, 0);
        // An i99 event on the ad server shows that the interstitial was requested;
        // interstitialProbability is 1.
        Live.waitFor(() -> servers.ads.events().stream()
                .anyMatch(e -> "i99".equals(String.valueOf(e.get("placementId")).replace("\"", ""))));

        onMain(() -> {
            web(page).getWebViewClient().onPageFinished(page.webView, ARTICLE);
            return null;
        });
        assertEquals("adPositions()", web(page).getLastEvaluatedJavascript());
        // Read before the next layout pass, which adds each measured ad's height to the later offsets.
        float[] placed = onMain(() -> {
            web(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"positions\":[100,300]}");
            return new float[] {page.adContainers.get(0).getTranslationY(), page.adContainers.get(1).getTranslationY()};
        });
        float density = page.getResources().getDisplayMetrics().density;
        assertEquals(page.webView, page.adContainers.get(0).getParent());
        // Positions are in dp. Each ad's translationY is the position times density, rounded by
        // adding 0.5 and truncating: at density 2, 100 gives 200.5, which becomes 200.
        assertEquals((int) (100 * density + 0.5f), (int) placed[0]);
        assertEquals((int) (300 * density + 0.5f), (int) placed[1]);

        // the page loads again and its script runs again: the ads it already holds stay where they are
        onMain(() -> {
            web(page).getWebViewClient().onPageFinished(page.webView, ARTICLE);
            web(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"positions\":[100,300]}");
            return null;
        });
        // After the second run the second container must still be a child of the WebView.
        assertEquals(page.webView, page.adContainers.get(1).getParent());
    }

    @Test
    public void pageCountdownFinishesOnceAndARestartReplacesTheRunningOne() {
        List<String> finishes = new ArrayList<>();
        CountdownTimer timer = onMain(() -> new CountdownTimer(100, new CountdownTimer.CountdownCallback() {
            public void onStart(CountdownTimer t) {
            }

            public void onTick(CountdownTimer t, long remaining, long interval) {
            }

            public void onFinish(CountdownTimer t) {
                finishes.add("finish");
            }
        }));
        // One finish is expected after starting with 300 and pausing and resuming one second in.
        // Then start(1000) followed straight by start(0) must add only one more finish, so the
        // second start replaces the first instead of running alongside it.
        onMain(() -> timer.start(300));
        advance(Duration.ofSeconds(1));
        onMain(() -> {
            timer.pause();
            timer.resume();
            return null;
        });
        advance(Duration.ofSeconds(1));
        assertEquals(1, finishes.size());

        onMain(() -> {
            timer.start(1000);
            return timer.start(0);
        });
        advance(Duration.ofSeconds(2));
        assertEquals(2, finishes.size());
    }

    private static Location at(double latitude, double longitude) {
        // A network-provider fix at the given coordinates.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void locationIsLookedUpWhenMissingOldOrMovedAndKept() {
        App app = App.getInstance();
        // Granted permissions, an enabled network provider and a last known place let loadLocation
        // read a position. The server is then asked once, and the city and province codes arrive.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(31.23, 121.47));
        LocationHelper helper = LocationHelper.SingletonHolder.instance;
        // The counter is read first, so lookups from earlier tests do not count.
        int asked = servers.news.locationRequests.get();
        onMain(() -> {
            helper.loadLocation(app);
            return null;
        });
        Live.waitFor(() -> helper.cityCode == 310100);
        assertEquals(310000, helper.provinceCode);
        assertEquals(asked + 1, servers.news.locationRequests.get());

        // a fresh helper, as on the next start, reads the kept place and asks nobody while it is near and new
        LocationHelper next = new LocationHelper();
        onMain(() -> {
            next.loadLocation(app);
            // The reported place is about 0.005 degrees from the kept one, so the kept city stays
            // and no request is made.
            next.reportLocation(app, at(31.235, 121.475));
            return null;
        });
        assertEquals(310100, next.cityCode);
        Live.waitFor(() -> true);
        assertEquals(asked + 1, servers.news.locationRequests.get());

        onMain(() -> {
            // A move to 39.90, 116.40 asks the server again, giving city 110100 and one more
            // request.
            next.reportLocation(app, at(39.90, 116.40));
            return null;
        });
        Live.waitFor(() -> next.cityCode == 110100);
        assertEquals(asked + 2, servers.news.locationRequests.get());
    }
}
