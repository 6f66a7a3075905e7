/*
 * Exercises the rewarded video, sign-in and draw-feed screens against the ad and API servers of
 * the shared base class. Before each test the user logs in and the ad manager is awaited until its
 * state is 2. Tests then change the slotId of the first rv1 source, or a settings flag, to choose
 * how the ad behaves, and restoreConfig puts these fields back afterwards. Progress is observed
 * through the events the ad server records per placement and event number. advance moves the clock
 * so that videos play out and countdowns run.
 */
package com.tallevia.dddz.ui;

import static com.tallevia.dddz.Screens.advance;
import static com.tallevia.dddz.Screens.onMain;
import static com.tallevia.dddz.Screens.start;
import static com.tallevia.dddz.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.Screens;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.ad.DrawFeedActivity;
import com.tallevia.dddz.ui.ad.DrawFeedVideoActivity;
import com.tallevia.dddz.ui.ad.DrawFeedVideoFragment;
import com.tallevia.dddz.ui.reward.RewardSignInActivity;
import com.tallevia.dddz.ui.reward.WatchVideoActivity;
import com.tallevia.dddz.widget.CountdownView;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.manager.AdManager;
import ads.model.AdConfigData;
import ads.webbridge.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest extends StandIns {
    /**
     * The first rv1 source, whose slotId the tests swap to change the ad's outcome. It is kept
     * here so restoreConfig can set it back to reward-1.
     */
    private AdConfigData.AdSource rewardSource;
    private String phone;

    @Before
    public void ready() {
        // The phone number returned by logIn is kept for looking up this user's watch time on the
        // API server.
        phone = logIn("Lee");
        Live.waitFor(() -> AdManager.SingletonHolder.instance.state == 2);
        rewardSource = ConfigManager.getInstance().getPlacement("rv1").sources.get(0);
        // restoreConfig sets this weight back to 1 after each test, as it does for the slotId and
        // rewardVerify changes.
        ConfigManager.getInstance().getPlacement("rv1").sources.get(1).weight = 0;
    }

    @After
    public void restoreConfig() {
        // Runs after every test, failed ones included, so a test that swapped the slot or turned
        // on rewardVerify does not leak into the next.
        rewardSource.slotId = "reward-1";
        ConfigManager.getInstance().getPlacement("rv1").sources.get(1).weight = 1;
        ConfigManager.getInstance().getSettings().rewardVerify = false;
    }

    /** The message of the latest alert the screen showed, once there is one. */
    private static String dialogMessage() {
        // Alerts appear asynchronously, so this waits until one exists before reading its
        // android.R.id.message view.
        Live.waitFor(() -> latestAlert() != null);
        return onMain(() -> ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
    }

    private static AlertDialog latestAlert() {
        // Walks every dialog shown so far and keeps the last AlertDialog, so a newer alert wins
        // and null means none yet. Tests compare the returned instances to prove that no new alert
        // came.
        return onMain(() -> {
            AlertDialog latest = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog) {
                    latest = (AlertDialog) dialog;
                }
            }
            return latest;
        });
    }

    /** Waits until the ad server has seen the event for the placement, counting those seen before. */
    private static void awaitEvent(String placementId, int event) {
        // The count is taken before waiting, so an event already recorded by an earlier step
        // cannot end the wait.
        long seen = events(placementId, event);
        Live.waitFor(() -> events(placementId, event) > seen);
    }

    private static long events(String placementId, int event) {
        // The placementId's string form may carry quotes, so they are stripped before comparing.
        // An event counts only when both placement and event number match.
        return servers.ads.events().stream().filter(e -> placementId.equals(String.valueOf(e.get("placementId")).replace("\"", ""))
                && e.get("event").getAsInt() == event).count();
    }

    /** Once the rewarded video shows, lets it play to its end. */
    private static void watchToTheEnd(Runnable startScreen) {
        // The wait needs one more rv1 event 1 than before the screen started, taken as the video
        // showing, and only then is the clock moved 16 seconds.
        long shown = events("rv1", 1);
        startScreen.run();
        Live.waitFor(() -> events("rv1", 1) > shown);
        advance(Duration.ofSeconds(16));
    }

    @Test
    public void rewardedCloseRecordsTheViewAndUnrewardedRecordsNothing() {
        watchToTheEnd(() -> start(WatchVideoActivity.class, null));
        // The first rewarded watch of the day leaves 4 more.
        assertEquals("Reward received: 4 more today. Watch another?", dialogMessage());

        // With the noreward-1 slot the video plays without a reward, so the same alert instance
        // must still be the latest two seconds later. The next rewarded watch then reads 3 more,
        // not 2, which shows the unrewarded one was not counted.
        rewardSource.slotId = "noreward-1";
        AlertDialog shown = latestAlert();
        watchToTheEnd(() -> start(WatchVideoActivity.class, null));
        advance(Duration.ofSeconds(2));
        assertEquals(shown, latestAlert());

        rewardSource.slotId = "reward-1";
        watchToTheEnd(() -> start(WatchVideoActivity.class, null));
        Live.waitFor(() -> dialogMessage().startsWith("Reward received: 3 more"));
    }

    @Test
    public void verifiedRewardNeedsTheServersYes() {
        // With rewardVerify on, the reward still shows while the server's rv1 config holds its
        // first source.
        ConfigManager.getInstance().getSettings().rewardVerify = true;
        watchToTheEnd(() -> start(WatchVideoActivity.class, null));
        assertEquals("Reward received: 4 more today. Watch another?", dialogMessage());

        // With the first source removed from the server's rv1 config, no new alert may appear. The
        // finally block adds a source with sourceKey pa_main and slotId reward-1 back at the end
        // of the array.
        servers.ads.config().getAsJsonObject("placements").getAsJsonObject("rv1").getAsJsonArray("sources").remove(0);
        try {
            AlertDialog before = latestAlert();
            watchToTheEnd(() -> start(WatchVideoActivity.class, null));
            advance(Duration.ofSeconds(2));
            assertEquals(before, latestAlert());
        } finally {
            servers.ads.config().getAsJsonObject("placements").getAsJsonObject("rv1").getAsJsonArray("sources")
                    .add(com.google.gson.JsonParser.parseString("{\"sourceKey\": \"pa_main\", \"slotId\": \"reward-1\"}"));
        }
    }

    @Test
    public void signInIsRecordedOnceAndLockedAfterFiveErrors() {
        // Two sign-in watches in a row: the second ends in the already-signed-in toast, so the
        // day's sign-in is recorded once.
        watchToTheEnd(() -> start(RewardSignInActivity.class, null));
        watchToTheEnd(() -> start(RewardSignInActivity.class, null));
        Screens.waitForToast("Already signed in today");

        // nofill-1 makes each later attempt fail and its screen finish. The loop runs six times (i
        // from 0 to 5), moving the clock 6 seconds before each start. Afterwards the too-frequent
        // toast shows, and a fresh sign-in screen finishes at once.
        rewardSource.slotId = "nofill-1";
        for (int i = 0; i <= 5; i++) {
            advance(Duration.ofSeconds(6));
            RewardSignInActivity failing = start(RewardSignInActivity.class, null);
            Live.waitFor(() -> onMain(failing::isFinishing));
        }
        Screens.waitForToast("点击过于频繁，请稍后在试");
        RewardSignInActivity locked = start(RewardSignInActivity.class, null);
        assertTrue(onMain(locked::isFinishing));
    }

    @Test
    public void drawFeedCountdownFillsOnPlayAndEarnsItsReward() {
        // Event 6 on df1 is awaited as the feed's load, and the count taken before building keeps
        // earlier loads from ending the wait.
        long loads = events("df1", 6);
        // Built through a controller rather than start, so the test can pause, stop and destroy it
        // itself later.
        ActivityController<DrawFeedVideoActivity> screen = onMain(() -> Robolectric.buildActivity(DrawFeedVideoActivity.class).setup());
        DrawFeedVideoActivity feed = screen.get();
        CountdownView bar = feed.findViewById(R.id.count_down_view);
        Live.waitFor(() -> events("df1", 6) > loads);
        // After 5 seconds the countdown bar must be partly filled, strictly between 0 and its max.
        advance(Duration.ofSeconds(5));
        int partly = onMain(bar::getProgress);
        assertTrue("progress " + partly, partly > 0 && partly < onMain(bar::getMax));
        DrawFeedVideoFragment fragment = onMain(() -> (DrawFeedVideoFragment) feed.getSupportFragmentManager().getFragments().get(0));
        Map<String, Long> lowest = new HashMap<>();
        // At most 60 one-second steps, stopping early once the latest toast reads 1 of 10.
        for (int i = 0; i < 60 && !"Reward received: 1 of 10 today".equals(Screens.latestToast()); i++) {
            advance(Duration.ofSeconds(1));
            // the clock moves on only once the app's requests are answered, so the first reward's toast is seen
            Live.waitFor(() -> app.net.api.ApiClient.httpClient.dispatcher().runningCallsCount() == 0);
            // a video's time left only goes down, the countdown's restart after a reward included
            onMain(() -> {
                Long left = fragment.getVideoTimeMap().get(fragment.getCurrentId());
                // A null time passes. Otherwise the time is compared with the previous reading for
                // the same id, and on the first sighting it defaults to itself, so it passes.
                // While the check holds, the kept reading is also the lowest.
                assertTrue(fragment.getCurrentId() + " " + left, left == null || left <= lowest.getOrDefault(fragment.getCurrentId(), left));
                return lowest.put(fragment.getCurrentId(), left);
            });
        }
        Screens.waitForToast("Reward received: 1 of 10 today");

        // Back, 确定: the screen goes while the countdown runs, and the app goes on past its ticks.
        tap(feed, R.id.toolbar);
        onMain(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        onMain(() -> screen.pause().stop().destroy());
        advance(Duration.ofSeconds(2));
    }

    @Test
    public void drawFeedWatchTimeReachesTheServer() {
        long loads = events("df1", 6);
        start(DrawFeedActivity.class, null);
        Live.waitFor(() -> events("df1", 6) > loads);
        advance(Duration.ofSeconds(16));
        // 16 seconds of play must report 15 seconds of watch time for this user's phone on the API
        // server.
        Live.waitFor(() -> servers.api.watchTimeOf(phone) == 15);
    }

    @Test
    public void adManagerRefusesUnknownPlacementsDisabledSdkAndRepeatedRequests() {
        // The login screen serves only as a host activity for the ad calls.
        Activity host = start(com.tallevia.dddz.ui.user.LoginActivity.class, null);
        List<Integer> codes = new ArrayList<>();
        AdManager.RewardListener listener = new AdManager.RewardListener() {
            public void onAdClick(String id) { }
            public void onAdClose(String id) { }
            public void onAdLoad(String id) { }
            public void onAdShow(String id) { }
            public void onReward(String id) { }
            public void onVideoCached(String id) { }
            public void onVideoComplete(String id) { }
            public void onError(String id, int code, String message) {
                codes.add(code);
            }
        };
        AdManager manager = AdManager.SingletonHolder.instance;
        // The three calls run in one main-thread block with no clock movement between them.
        // enabled is set back to true inside the block, so the manager stays on for later tests.
        onMain(() -> {
            manager.showRewardVideo(host, "unknown", false, listener);
            manager.showRewardVideo(host, "rv1", false, listener);
            manager.enabled = false;
            manager.showRewardVideo(host, "rv1", false, listener);
            manager.enabled = true;
            return null;
        });
        // The listener records codes only in onError, and exactly these three are expected, in
        // this order.
        assertEquals(List.of(-10011, -10003, -10008), codes);
    }
}
