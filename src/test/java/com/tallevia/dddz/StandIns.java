/*
 * Gives the tests that run the app one set of servers per test class and a device that looks like
 * a phone. startServers creates the servers in a fresh temporary directory before any test in the
 * class, and stopServers shuts them after the last one. Between those, each test's @Before steps
 * set the clock and the ANDROID_ID, and resetSdks puts the SDK singletons back afterwards, so the
 * next test starts them from nothing. logIn uses the same servers to create an account and hands
 * its session to App on the main thread.
 */
package com.tallevia.dddz;

import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;

import stubs.server.StandInServers;

/**
 * Base of the tests that run the app: the stand-in servers are up, and the app's host names
 * point at them, before Robolectric creates App.
 */
public abstract class StandIns {
    /**
     * Shared by every test in the class. Subclasses reach its api, hosts and game members; it is
     * null until startServers has run.
     */
    protected static StandInServers servers;

    @BeforeClass
    public static void startServers() throws IOException {
        servers = new StandInServers(Files.createTempDirectory("standins"));
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /**
     * Counts the accounts opened by logIn. No method shown resets it, so each call gets a new
     * number.
     */
    private static int accounts;

    /** Opens a fresh account on the server and logs the app in with it; returns its phone number. */
    protected static String logIn(String nickName) {
        // Pre-increment makes the first call give 13500000001. The eight-digit padding keeps every
        // number at eleven digits.
        String phone = String.format("135%08d", ++accounts);
        servers.api.addUser(phone, nickName, "pass");
        String token = servers.api.startSession(phone);
        // Setting home_alert_date to now marks the home alert as seen today, so a logged-in test
        // does not open onto it.
        Live.onMain(() -> {
            App.getInstance().getConfig().edit().putLong("home_alert_date", System.currentTimeMillis()).apply();
            App.getInstance().setToken(token);
        });
        return phone;
    }

    /** The app's clock starts at today's date, as on a phone, not at Robolectric's default. */
    @Before
    public void clockAtToday() {
        // Advances the shadow clock by the gap between the real wall clock and ShadowSystem's
        // current time, so afterwards the app reads roughly the present.
        Live.onMain(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - ShadowSystem.currentTimeMillis())));
    }

    /** The device has an ANDROID_ID, as a phone does; a Settings.System read of it is answered from Secure's. */
    @Before
    public void deviceId() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f3a9c0e71d24b86");
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "5f3a9c0e71d24b86");
    }

    /** The SDKs are process-wide singletons; each test starts the app with fresh ones, as a new process would. */
    @After
    public void resetSdks() {
        // AdManager's instance lives in its holder and is reset field by field. state 0 and
        // initialized false send the next test's start through initialization again, and clearing
        // loaders and pendingCallbacks leaves nothing in them from this test.
        ads.manager.AdManager manager = ads.manager.AdManager.SingletonHolder.instance;
        manager.state = 0;
        manager.initialized = false;
        manager.enabled = true;
        manager.config = null;
        manager.requesting = false;
        manager.lastRequestTime = 0L;
        manager.loaders.clear();
        manager.pendingCallbacks.clear();
        // The other SDKs are replaced outright with new instances instead of being reset.
        bloom.ad.AdSdk.SdkHolder.instance = new bloom.ad.AdSdk();
        bloom.ad.AdRequester.SingletonHolder.instance = new bloom.ad.AdRequester();
        gamesdk.config.GameSdk.SdkHolder.instance = new gamesdk.config.GameSdk();
        news.util.LocationHelper.SingletonHolder.instance = new news.util.LocationHelper();
    }
}
