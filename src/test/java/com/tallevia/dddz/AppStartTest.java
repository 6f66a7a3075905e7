/*
 * Robolectric tests of application startup and of the user id. The first waits for the ad manager
 * and the game SDK, set up from the configs served to the test, to reach state 2. It then checks a
 * loader key and the channel. The second sets a user id on the main thread and checks that it
 * reached three SDK configs and the app's stored value.
 */
package com.tallevia.dddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.manager.AdManager;
import gamesdk.config.GameSdk;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StandIns {

    /**
     * Polls every 20 ms until the condition holds or 10 000 ms of SystemClock uptime pass. It
     * returns either way, so the assertion that follows is what reports a timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void onCreateSetsUpTheSdksFromTheServedConfigs() {
        App app = App.getInstance();
        assertNotNull(app);
        AdManager manager = AdManager.SingletonHolder.instance;
        waitFor(() -> manager.state == 2);
        // Repeats the wait's condition as an assertion, because waitFor does not fail on its own.
        assertEquals(2, manager.state);
        assertTrue(manager.loaders.containsKey("pa_main"));
        GameSdk game = GameSdk.SdkHolder.instance;
        waitFor(() -> game.initState == 2);
        assertEquals("standin-channel", game.getConfig().config.getChannel());
    }

    @Test
    public void setUserIdReachesEverySdkAndTheNextStart() {
        App app = App.getInstance();
        // The checks follow without waiting, so the test expects setUserId to push the value
        // synchronously to every place checked.
        Live.onMain(() -> app.setUserId("100042"));
        assertEquals("100042", AdManager.SingletonHolder.instance.getConfig().userId);
        assertEquals("100042", bloom.ad.AdSdk.SdkHolder.instance.client.userId);
        assertEquals("100042", GameSdk.SdkHolder.instance.getConfig().userId);
        assertEquals("100042", app.getStoredUserId());
    }
}
