/*
 * Drives the personal tab, the settings screen and the task-wall tab through Robolectric, with a
 * user already logged in. Each test opens a screen with start or openTab and acts on it through
 * tap and confirm. It then reads the outcome from the next started intent, from a toast or from
 * the token the app stores. View access always runs inside onMain. Any wait on asynchronous
 * loading goes through Live.waitFor, so the assertions after it see settled state.
 */
package com.tallevia.dddz.ui;

import static com.tallevia.dddz.Screens.nextStarted;
import static com.tallevia.dddz.Screens.onMain;
import static com.tallevia.dddz.Screens.start;
import static com.tallevia.dddz.Screens.tap;
import static com.tallevia.dddz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mob.adsdk.WebFragment;
import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.Screens;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.settings.SystemSettingActivity;
import com.tallevia.dddz.ui.user.LoginActivity;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest extends StandIns {
    /**
     * Runs before every test, so each screen sees a session for the name Kim, and the profile test
     * expects that name back.
     */
    @Before
    public void loggedIn() {
        logIn("Kim");
    }

    /**
     * Starts MainActivity and selects the given bottom navigation item on the main thread. Callers
     * then reach the tab's fragment through its NavHostFragment.
     */
    private static MainActivity openTab(int item) {
        MainActivity main = start(MainActivity.class, null);
        onMain(() -> {
            ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
            return null;
        });
        return main;
    }

    /** Taps the confirm button of the dialog fragment the screen shows. */
    private static void confirm(androidx.fragment.app.FragmentManager manager) {
        // The dialog is added only after the tap has been handled, so the wait comes first.
        // Without it the loop below could find no dialog fragment and click nothing.
        Live.waitFor(() -> onMain(() -> manager.getFragments().stream().anyMatch(f -> f instanceof DialogFragment)));
        onMain(() -> {
            // Every dialog fragment present gets its btn_confirm clicked, so if more than one is
            // shown, each is confirmed.
            for (Fragment f : manager.getFragments()) {
                if (f instanceof DialogFragment) {
                    f.requireView().findViewById(R.id.btn_confirm).performClick();
                }
            }
            return null;
        });
    }

    @Test
    public void profileShowsTheUsersFiguresAndMenuPagesOpen() {
        MainActivity main = openTab(R.id.personal);
        // The name is filled in after the tab opens, so the flag and today's figure are read only
        // once the name shows.
        Live.waitFor(() -> "Kim".equals(text(main, R.id.text_user_name)));
        assertEquals("member", text(main, R.id.text_user_flag));
        assertEquals("0.00", text(main, R.id.text_today_money));

        // tap followed by nextStarted reads the intent that the tap started. The jbmx page is
        // opened with its full address in the "url" extra.
        tap(main, R.id.btn_jbmx);
        assertEquals("https://portal.example/Account/jbmx", nextStarted(main).getStringExtra("url"));
        tap(main, R.id.btn_xtsz);
        assertEquals(SystemSettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void switchAccountEndsTheSession() {
        MainActivity main = openTab(R.id.personal);
        // The tab's fragment is the primary navigation fragment of the NavHostFragment tagged
        // "bottomNavigation#3". Its child fragment manager is where the confirm dialog is looked
        // for.
        Fragment personal = onMain(() -> ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentByTag("bottomNavigation#3")).getChildFragmentManager().getPrimaryNavigationFragment());
        tap(main, R.id.btn_qhzh);
        confirm(personal.getChildFragmentManager());
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK on the login intent means back cannot return to the main
        // screen. The token must also be emptied.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", App.getInstance().getToken());
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        SystemSettingActivity settings = start(SystemSettingActivity.class, null);
        // The file sits in a nested images folder under the cache dir, so the check shows that
        // clearing reaches subfolders too.
        File cached = new File(settings.getCacheDir(), "images/cover.jpg");
        cached.getParentFile().mkdirs();
        Files.writeString(cached.toPath(), "cached");
        tap(settings, R.id.text_item_clear_cache);
        Screens.waitForToast("清理完成");
        assertFalse(cached.exists());

        tap(settings, R.id.text_item_check_version);
        Screens.waitForToast("当前版本已经是最新版本");

        // This confirm dialog lives in the activity's own fragment manager, while the
        // switch-account one lives in the tab fragment's child manager.
        tap(settings, R.id.btn_logout);
        confirm(settings.getSupportFragmentManager());
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertEquals("", App.getInstance().getToken());
    }

    @Test
    public void cpaTabShowsTheTaskWall() {
        MainActivity main = openTab(R.id.cpa);
        Fragment cpa = onMain(() -> ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentByTag("bottomNavigation#1")).getChildFragmentManager().getPrimaryNavigationFragment());
        // The wall fragment is added to cpa_container after the tab shows, so the test polls for
        // it before casting it to WebFragment.
        Live.waitFor(() -> onMain(() -> cpa.getChildFragmentManager().findFragmentById(R.id.cpa_container)) != null);
        WebFragment wall = onMain(() -> (WebFragment) cpa.getChildFragmentManager().findFragmentById(R.id.cpa_container));
        // The wall's address must carry a union_id parameter, and its view must be visible.
        assertTrue(wall.getUrl().contains("union_id="));
        assertEquals(View.VISIBLE, (int) onMain(() -> wall.requireView().getVisibility()));
    }
}
