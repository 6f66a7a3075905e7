/*
 * Launches the splash screen in four cases: a first run with the consent dialog, a return from a
 * tapped splash ad, the agreement link, and a stored session whose ad fails. Before each test,
 * permissions are granted and the ad manager is awaited. Each test then reads where the splash
 * goes from the next started intent, advancing the clock where the ad has to run out. Accepting
 * consent writes is_first as false, and the tests that skip consent set that flag themselves
 * first.
 */
package com.tallevia.dddz.ui;

import static com.tallevia.dddz.Screens.advance;
import static com.tallevia.dddz.Screens.nextStarted;
import static com.tallevia.dddz.Screens.onMain;
import static com.tallevia.dddz.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.splash.SplashActivity;
import com.tallevia.dddz.ui.user.LoginActivity;
import com.tallevia.dddz.ui.web.WebActivity;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ads.manager.AdManager;
import ads.model.AdConfigData;
import ads.webbridge.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends StandIns {

    /**
     * The intent the launcher sends, so the splash starts as it would from the app icon.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Before
    public void grantPermissions() {
        // Granted on the application before any activity starts, and the wait for state 2 lets ad
        // setup finish first.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Live.waitFor(() -> AdManager.SingletonHolder.instance.state == 2);
    }

    private static DialogFragment consent(SplashActivity splash) {
        // Takes the consent dialog to be the first fragment in the splash's fragment manager.
        return onMain(() -> (DialogFragment) splash.getSupportFragmentManager().getFragments().get(0));
    }

    @Test
    public void firstRunAsksConsentThenShowsTheAdThenLogin() {
        SplashActivity splash = start(SplashActivity.class, launcher());
        DialogFragment dialog = consent(splash);
        assertNotNull(dialog);
        onMain(() -> dialog.requireView().findViewById(R.id.btn_confirm).performClick());
        // getBoolean defaults to true here, so an unwritten key would fail the check as well.
        assertFalse(App.getInstance().getConfig().getBoolean("is_first", true));
        ViewGroup container = splash.findViewById(R.id.container);
        // The splash ad's view is expected to be the single child of container.
        Live.waitFor(() -> onMain(container::getChildCount) == 1);

        // After 4 more seconds the splash must have started login and be finishing.
        advance(Duration.ofSeconds(4));
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(onMain(splash::isFinishing));
    }

    @Test
    public void comingBackFromATappedAdGoesOn() {
        onMain(() -> {
            App.getInstance().getConfig().edit().putBoolean("is_first", false).apply();
            return null;
        });
        ActivityController<SplashActivity> screen = onMain(() -> Robolectric.buildActivity(SplashActivity.class, launcher()).setup());
        ViewGroup container = screen.get().findViewById(R.id.container);
        Live.waitFor(() -> onMain(container::getChildCount) == 1);
        // Clicking the ad and then driving pause, stop, restart, start and resume mirrors leaving
        // for the ad and coming back. The splash must then go on to login.
        onMain(() -> container.getChildAt(0).performClick());
        onMain(() -> screen.pause().stop().restart().start().resume());
        assertEquals(LoginActivity.class.getName(), nextStarted(screen.get()).getComponent().getClassName());
    }

    @Test
    public void agreementLinkOpensItsPage() {
        SplashActivity splash = start(SplashActivity.class, launcher());
        onMain(() -> {
            // The link has no scheme or host. The splash must turn it into a WebActivity whose url
            // extra is the full page address.
            splash.startActivity(new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("yinsizhengce.htm")));
            return null;
        });
        Intent page = nextStarted(splash);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://pages.example/yinsizhengce.htm", page.getStringExtra("url"));
    }

    @Test
    public void storedSessionGoesStraightToMainEvenWhenTheAdFails() {
        App app = App.getInstance();
        onMain(() -> {
            app.getConfig().edit().putBoolean("is_first", false).apply();
            // A stored token and user id make this a returning user. With the splash slot set to
            // nofill-splash the ad fails, and the screen must still go to MainActivity.
            app.setToken("session-token");
            app.setUserId("100001");
            return null;
        });
        AdConfigData.AdSource source = ConfigManager.getInstance().getPlacement("s1").sources.get(0);
        source.slotId = "nofill-splash";
        try {
            SplashActivity splash = start(SplashActivity.class, launcher());
            assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        } finally {
            // Restores the splash slot even when the assertion fails.
            source.slotId = "splash-1";
        }
    }
}
