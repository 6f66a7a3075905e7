/*
 * Tests MainActivity's bottom tabs and home screen against the servers. Each tab is a
 * NavHostFragment tagged bottomNavigation# plus its index, and the helpers read its NavController,
 * current destination and shown fragment on the main thread. The home lists, entry buttons, daily
 * alert, update offer and application screen are each checked by what they produce: a nav
 * destination, an Intent, a dialog or a download request. The @Before step marks the home alert as
 * seen today so it does not cover the screen, and the alert test removes that mark again.
 */
package com.tallevia.dddz.ui;

import static com.tallevia.dddz.Screens.advance;
import static com.tallevia.dddz.Screens.nextStarted;
import static com.tallevia.dddz.Screens.onMain;
import static com.tallevia.dddz.Screens.start;
import static com.tallevia.dddz.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mob.adsdk.WebFragment;
import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.Screens;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.ad.DrawFeedVideoActivity;
import com.tallevia.dddz.ui.ad.game.AppGameActivity;
import com.tallevia.dddz.ui.dialog.HomeAlertFragment;
import com.tallevia.dddz.ui.emma.EmmaActivity;
import com.tallevia.dddz.ui.reward.WatchVideoActivity;
import com.tallevia.dddz.ui.web.WebActivity;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StandIns {

    @Before
    public void alertAlreadySeenToday() {
        onMain(() -> {
            App.getInstance().getConfig().edit().putLong("home_alert_date", System.currentTimeMillis()).apply();
            return null;
        });
    }

    /**
     * The index is the tab's position in the bottom navigation: 0 is home, 1 cpa and 3 personal in
     * these tests.
     */
    private static NavController tab(MainActivity main, int index) {
        return onMain(() -> ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentByTag("bottomNavigation#" + index)).getNavController());
    }

    private static int destination(MainActivity main, int index) {
        return onMain(() -> tab(main, index).getCurrentDestination().getId());
    }

    /**
     * setSelectedItemId switches tabs as a tap on the item would. The waitFor that follows has a
     * condition that is always true.
     */
    private static void select(MainActivity main, int item) {
        onMain(() -> {
            ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
            return null;
        });
        Live.waitFor(() -> true);
    }

    /**
     * The shown fragment is the one the NavHostFragment's child fragment manager holds as its
     * primary navigation fragment.
     */
    private static Fragment shown(MainActivity main, int index) {
        return onMain(() -> ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentByTag("bottomNavigation#" + index)).getChildFragmentManager().getPrimaryNavigationFragment());
    }

    @Test
    public void tabsSwitchAndKeepTheirStacks() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(R.id.home_screen, destination(main, 0));
        // btn_zxwz navigates inside the home tab, leaving news_wz on top of home_screen.
        tap(main, R.id.btn_zxwz);
        Live.waitFor(() -> destination(main, 0) == R.id.news_wz);
        advance(Duration.ofSeconds(6));

        select(main, R.id.cpa);
        Fragment cpa = shown(main, 1);
        // The cpa tab's WebFragment is added to cpa_container after the tab itself, hence the
        // wait.
        Live.waitFor(() -> onMain(() -> cpa.getChildFragmentManager().findFragmentById(R.id.cpa_container)) instanceof WebFragment);
        select(main, R.id.personal);
        assertEquals(R.id.personal_screen, destination(main, 3));

        select(main, R.id.home);
        // Home still shows news_wz after the other tabs, so each tab keeps its own back stack.
        assertEquals(R.id.news_wz, destination(main, 0));
        onMain(() -> {
            // selectedItemId is MainActivity's own method. After it runs, the bottom navigation
            // must report R.id.news as selected.
            main.selectedItemId(R.id.news);
            return null;
        });
        assertEquals(R.id.news, (int) onMain(() -> ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getSelectedItemId()));
    }

    @Test
    public void homeListsFillFromTheServerAndOpenTheirPages() {
        MainActivity main = start(MainActivity.class, null);
        ViewPager2 banner = main.findViewById(R.id.banner);
        RecyclerView health = main.findViewById(R.id.list_jkzx);
        ViewPager2 notices = main.findViewById(R.id.news);
        // Waits for the counts the servers send: three banners, three health items and two
        // notices.
        Live.waitFor(() -> onMain(() -> banner.getAdapter().getItemCount() == 3
                && health.getAdapter().getItemCount() == 3 && notices.getAdapter().getItemCount() == 2));

        // A ViewPager2's first child is its inner RecyclerView. Measuring and laying it out at 400
        // by 160 creates the page views, so getChildAt(0) returns the first banner.
        onMain(() -> {
            ((RecyclerView) banner.getChildAt(0)).measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
            RecyclerView pages = (RecyclerView) banner.getChildAt(0);
            pages.layout(0, 0, 400, 160);
            pages.getChildAt(0).performClick();
            return null;
        });
        Intent page = nextStarted(main);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // A banner click starts WebActivity with that banner's link as the url extra.
        assertEquals("http://pages.example/topics/winter-health.htm", page.getStringExtra("url"));

        // Notices take the same path, laid out at 400 by 40.
        onMain(() -> {
            RecyclerView pages = (RecyclerView) notices.getChildAt(0);
            pages.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 400, 40);
            pages.getChildAt(0).performClick();
            return null;
        });
        assertEquals("http://portal.example/notices/holidays.htm", nextStarted(main).getStringExtra("url"));
    }

    @Test
    public void entryButtonsReachTheirScreens() {
        MainActivity main = start(MainActivity.class, null);
        // Each pair is a button and the destination it must open inside the home tab. navigateUp
        // returns to home_screen before the next button, so every button is tapped from home.
        int[][] destinations = {{R.id.btn_tourLife, R.id.tour_life}, {R.id.btn_emma, R.id.emma_gy}, {R.id.btn_jkys, R.id.jkys}};
        for (int[] entry : destinations) {
            tap(main, entry[0]);
            Live.waitFor(() -> destination(main, 0) == entry[1]);
            onMain(() -> tab(main, 0).navigateUp());
            Live.waitFor(() -> destination(main, 0) == R.id.home_screen);
        }
        // These buttons start activities instead of navigating, so each is checked by the next
        // Intent started.
        Object[][] activities = {{R.id.btn_ksp, WatchVideoActivity.class}, {R.id.btn_yxhw, AppGameActivity.class},
                {R.id.btn_hksp, DrawFeedVideoActivity.class}};
        for (Object[] entry : activities) {
            tap(main, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted(main).getComponent().getClassName());
        }
        tap(main, R.id.card_xydcj);
        assertEquals("http://portal.example/Account/Prize", nextStarted(main).getStringExtra("url"));

        tap(main, R.id.card_hzzx);
        // card_hzzx first asks in a dialog. Confirming starts ACTION_DIAL, which fills in the
        // dialer without placing the call.
        Live.waitFor(() -> onMain(() -> ShadowDialog.getLatestDialog()) != null);
        onMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick());
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void homeAlertShowsOncePerDay() {
        onMain(() -> {
            App.getInstance().getConfig().edit().remove("home_alert_date").apply();
            return null;
        });
        // With home_alert_date removed, the first MainActivity shows HomeAlertFragment. The
        // second, started the same day, must show none.
        MainActivity first = start(MainActivity.class, null);
        Live.waitFor(() -> onMain(() -> first.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeAlertFragment)));
        MainActivity second = start(MainActivity.class, null);
        // Waiting for the home tab's destination makes sure the second activity is set up before
        // the missing alert is taken as proof.
        Live.waitFor(() -> onMain(() -> tab(second, 0).getCurrentDestination()) != null);
        assertNull(onMain(() -> second.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeAlertFragment).findFirst().orElse(null)));
    }

    @Test
    public void newerVersionOffersTheUpdateDownload() {
        // A served version of 32009 with its own link is newer than the app, which opens the
        // update dialog. finally restores 32008, so later tests see no dialog.
        servers.api.setAppVersion(32009, "http://pages.example/download/app-3.2.9.apk");
        try {
            MainActivity main = start(MainActivity.class, null);
            Live.waitFor(() -> onMain(() -> ShadowDialog.getLatestDialog()) instanceof AlertDialog);
            AlertDialog dialog = onMain(() -> (AlertDialog) ShadowDialog.getLatestDialog());
            // The positive button enqueues a download; the shadow DownloadManager keeps the
            // request for checking.
            onMain(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            Live.waitFor(() -> onMain(() -> shadowOf(downloads).getRequestCount()) == 1);
            ShadowDownloadManager.ShadowRequest request = shadowOf(onMain(() -> shadowOf(downloads).getRequest(0)));
            // The URI is the served link, while the title and description come from the app.
            assertEquals("http://pages.example/download/app-3.2.9.apk", request.getUri().toString());
            assertEquals("应用更新", request.getDescription().toString());
            assertEquals("Dddz", request.getTitle().toString());
        } finally {
            servers.api.setAppVersion(32008, "http://pages.example/download/app-3.2.8.apk");
        }
    }

    @Test
    public void emmaApplicationRefusesABadPhoneAndAcceptsAGoodOne() {
        // Logs in with a fresh account before the screen opens.
        logIn("Jo");
        EmmaActivity emma = start(EmmaActivity.class, null);
        // The empty phone is refused first. Then the ten-digit number starting with 2 is refused
        // as malformed, and 13911112222 is accepted.
        tap(emma, R.id.btn_apply);
        Screens.waitForToast("请输入申请人手机号码");
        Screens.type(emma, R.id.edit_phone, "2391111222");
        tap(emma, R.id.btn_apply);
        Screens.waitForToast("请输入正确的手机号码");
        Screens.type(emma, R.id.edit_phone, "13911112222");
        tap(emma, R.id.btn_apply);
        // Success changes the title and keeps the screen open, so the toolbar step below is what
        // finishes it.
        Live.waitFor(() -> "申请成功".equals(Screens.text(emma, R.id.text_title)));

        // the toolbar's up button leaves the flow
        Toolbar toolbar = emma.findViewById(R.id.toolbar);
        onMain(() -> {
            // The toolbar's up button is one of its ImageButton children, and clicking each of
            // them reaches it.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            return null;
        });
        assertTrue(onMain(emma::isFinishing));
    }
}
