/*
 * Robolectric tests of the news tab in MainActivity. Each test calls openNewsTab, which starts the
 * activity and gets its news RecyclerView, then reads the cards against the items the inherited
 * servers field serves and records. View reads, taps and theme changes go through onMain so that
 * they run on the main thread. The shared main field is set only by openNewsTab, so the tap,
 * popup-mask and started-activity checks need it to run first. relativeTimesFollowTheElapsedTime
 * calls DateUtils directly and opens no screen.
 */
package com.tallevia.dddz.ui.news;

import static com.tallevia.dddz.Screens.advance;
import static com.tallevia.dddz.Screens.newsList;
import static com.tallevia.dddz.Screens.nextStarted;
import static com.tallevia.dddz.Screens.onMain;
import static com.tallevia.dddz.Screens.start;
import static com.tallevia.dddz.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mob.newssdk.core.detail.article.gallery.YdGalleryActivity;
import com.mob.newssdk.core.detail.article.news.YdNewsActivity;
import com.mob.newssdk.core.detail.article.video.YdVideoActivity;
import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.MainActivity;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.theme.ThemeManager;
import news.util.DateUtils;
import news.widget.feedback.popup.FeedbackPopupHelper;

/**
 * The mdpi qualifier gives a density of 1, so pixel sizes read back equal their dp or sp values;
 * the 17f text-size check relies on this.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class NewsTabTest extends StandIns {
    /**
     * Assigned by openNewsTab and read by masks(), nextStarted and the shadow lookup, so it is
     * null until a test opens the tab.
     */
    private MainActivity main;

    @Before
    public void alertAlreadySeenToday() {
        // This runs before every test and stores the current time under home_alert_date in the app
        // config. onMain runs the lambda on the main thread and returns its value, which is null
        // here.
        onMain(() -> {
            App.getInstance().getConfig().edit().putLong("home_alert_date", System.currentTimeMillis()).apply();
            return null;
        });
    }

    /**
     * Starts MainActivity with no extras and returns the list that newsList finds in it. It also
     * records the activity in main for the later checks.
     */
    private RecyclerView openNewsTab() {
        main = start(MainActivity.class, null);
        return newsList(main);
    }

    /**
     * Reads the text on the main thread. A view with that id that is not a TextView makes the cast
     * throw, and a missing id gives a NullPointerException.
     */
    private static String text(View card, int id) {
        return onMain(() -> ((TextView) card.findViewById(id)).getText().toString());
    }

    private static int visibility(View card, int id) {
        return onMain(() -> card.findViewById(id).getVisibility());
    }

    @Test
    public void tabListsTheServedItemsInOrderAndOpensTheirPages() {
        RecyclerView list = openNewsTab();
        // The first three children follow the served order: an article, a video and a gallery.
        View article = list.getChildAt(0), video = list.getChildAt(1), gallery = list.getChildAt(2);
        assertEquals("城市夜间公交线路今起调整", text(article, R.id.news_title));
        assertEquals("十分钟学会\u200b家常\u200b红烧肉", text(video, R.id.news_title));
        assertEquals("初雪后的山村", text(gallery, R.id.news_title));
        // the words between the title's markers are red; a card with no source shows none
        Spanned marked = onMain(() -> (Spanned) ((TextView) video.findViewById(R.id.news_title)).getText());
        ForegroundColorSpan[] red = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(5, marked.getSpanStart(red[0]));
        assertEquals(9, marked.getSpanEnd(red[0]));
        assertEquals("", text(gallery, R.id.news_source));

        assertEquals("城市晚报", text(article, R.id.news_source));
        assertEquals("本地", text(article, R.id.sourceChannelTag));
        assertEquals("12评", text(article, R.id.txtCommentCount));
        assertEquals(View.VISIBLE, visibility(article, R.id.txtCommentCount));
        assertEquals("2025-06-01", text(article, R.id.news_time));
        assertEquals(View.VISIBLE, visibility(article, R.id.news_image));

        // Unlike the article card, the video card hides its channel tag, comment count and image,
        // and it shows the hot flag.
        assertEquals(View.GONE, visibility(video, R.id.sourceChannelTag));
        assertEquals(View.VISIBLE, visibility(video, R.id.hotFlag));
        assertEquals(View.GONE, visibility(video, R.id.txtCommentCount));
        assertEquals(View.GONE, visibility(video, R.id.news_image));

        // Each row pairs a card with the activity class that tapping it must start.
        Object[][] pages = {{article, YdNewsActivity.class}, {video, YdVideoActivity.class}, {gallery, YdGalleryActivity.class}};
        for (Object[] page : pages) {
            // Advancing one second before each tap keeps the taps more than half a second apart,
            // so none is treated as a repeat of the previous one.
            advance(Duration.ofSeconds(1));
            tap((View) page[0]);
            Intent opened = nextStarted(main);
            assertEquals(((Class<?>) page[1]).getName(), opened.getComponent().getClassName());
        }
        // a second tap within half a second counts as the first one
        tap(gallery);
        // No time passes between the gallery tap in the loop and this one, so nothing new starts.
        // Robolectric's getNextStartedActivity then gives null.
        assertNull(onMain(() -> org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void relativeTimesFollowTheElapsedTime() {
        // The timestamps are written in GMT+8 with the same pattern, and the expected offsets
        // assume DateUtils reads them in that zone.
        SimpleDateFormat beijing = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        beijing.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long now = System.currentTimeMillis();
        // The counts are truncated, not rounded: 150 s gives 2 minutes and 90 minutes gives 1
        // hour. Under 60 s gives 刚刚, and a timestamp from years back gives only its yyyy-MM-dd
        // part.
        String[][] cases = {
                {beijing.format(new Date(now - 30_000)), "刚刚"},
                {beijing.format(new Date(now - 150_000)), "2分钟前"},
                {beijing.format(new Date(now - 90 * 60_000)), "1小时前"},
                {beijing.format(new Date(now - 5 * 3600_000L)), "5小时前"},
                {"2019-03-04 10:00:00", "2019-03-04"},
        };
        for (String[] c : cases) {
            assertEquals(c[0], c[1], DateUtils.formatRelativeTime(c[0], App.getInstance(), 0L));
        }
        String twoDaysAgo = beijing.format(new Date(now - 2 * 86400_000L));
        // For a timestamp two days old, the expected text is MM-dd (characters 5 to 10) when its
        // year matches the current year. Otherwise it is the full yyyy-MM-dd (characters 0 to 10),
        // which covers runs in the first days of January.
        String expected = twoDaysAgo.substring(0, 4).equals(beijing.format(new Date(now)).substring(0, 4))
                ? twoDaysAgo.substring(5, 10) : twoDaysAgo.substring(0, 10);
        assertEquals(expected, DateUtils.formatRelativeTime(twoDaysAgo, App.getInstance(), 0L));
        // A date with no time part does not match the pattern, and the result is null.
        assertNull(DateUtils.formatRelativeTime("2019-03-04", App.getInstance(), 0L));
    }

    /**
     * Counts the window's top-level children whose background is a ColorDrawable of exactly this
     * colour. The feedback test expects 1 while a popup is open and 0 once it closes.
     */
    private int masks() {
        return onMain(() -> {
            ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
            int count = 0;
            for (int i = 0; i < decor.getChildCount(); i++) {
                if (decor.getChildAt(i).getBackground() instanceof ColorDrawable
                        && ((ColorDrawable) decor.getChildAt(i).getBackground()).getColor() == 1526726656) {
                    count++;
                }
            }
            return count;
        });
    }

    @Test
    public void feedbackPopupHandsOnTheChosenReasonsAndRemovesItsMask() {
        RecyclerView list = openNewsTab();
        tap(list.getChildAt(0).findViewById(R.id.btnToggle));
        assertEquals(1, masks());
        // The popup has no handle of its own here, so its views are found from the root view of
        // the static okButton.
        View popup = onMain(() -> FeedbackPopupHelper.okButton.getRootView());
        assertEquals("内容质量差", text(popup, R.id.reason1));
        assertEquals("看过了", text(popup, R.id.reason2));
        assertEquals("屏蔽来源：城市晚报", text(popup, R.id.reason3));
        // The fourth reason is INVISIBLE rather than GONE, since this item offers only three
        // reasons.
        assertEquals(View.INVISIBLE, visibility(popup, R.id.reason4));
        assertEquals("不感兴趣", onMain(() -> FeedbackPopupHelper.okButton.getText().toString()));
        tap(popup.findViewById(R.id.reason1));
        tap(popup.findViewById(R.id.reason3));
        // With two reasons chosen, the button's label changes from its no-choice text to a confirm
        // label carrying the count (2).
        assertEquals("确定(2)", onMain(() -> FeedbackPopupHelper.okButton.getText().toString()));
        tap(FeedbackPopupHelper.okButton);
        // The feedback reaches the server's feedback list asynchronously, so the test polls until
        // one request arrives before reading it.
        Live.waitFor(() -> servers.news.feedback.size() == 1);
        JsonObject sent = servers.news.feedback.get(0);
        assertEquals("n1001", sent.get("id").getAsString());
        assertEquals("[\"内容质量差\",\"屏蔽来源：城市晚报\"]", sent.get("reasons").toString());
        // extras.channel carries the card's channel tag, the same 本地 shown on the article card.
        assertEquals("本地", sent.getAsJsonObject("extras").get("channel").getAsString());
        assertEquals(0, masks());

        // an item without reasons or source gets the plain "not interested" popup
        tap(list.getChildAt(2).findViewById(R.id.btnToggle));
        assertEquals(1, masks());
        assertEquals("不感兴趣", onMain(() -> FeedbackPopupHelper.okButton.getText().toString()));
        tap(FeedbackPopupHelper.okButton);
        Live.waitFor(() -> servers.news.feedback.size() == 2);
        assertEquals("g3003", servers.news.feedback.get(1).get("id").getAsString());
        // Confirming with nothing chosen still sends feedback, with an empty reasons array.
        assertEquals("[]", servers.news.feedback.get(1).get("reasons").toString());
        assertEquals(0, masks());
    }

    @Test
    public void themeChangeRecoloursABoundCard() {
        RecyclerView list = openNewsTab();
        View card = list.getChildAt(0);
        TextView title = card.findViewById(R.id.news_title);
        View divider = card.findViewById(R.id.middleDivider);
        // These are the colours before any theme change; the assertions after setTheme(2) show the
        // same views recoloured in place.
        assertEquals(0xFF222222, (int) onMain(() -> title.getCurrentTextColor()));
        assertEquals(0xFFEEEEEE, (int) onMain(() -> ((ColorDrawable) divider.getBackground()).getColor()));

        onMain(() -> {
            ThemeManager.setTheme(2);
            return null;
        });
        assertEquals(0xFF8A8A8A, (int) onMain(() -> title.getCurrentTextColor()));
        assertEquals(0xFF333333, (int) onMain(() -> ((ColorDrawable) divider.getBackground()).getColor()));
        // The theme change also sets the window's status bar colour, not only the views in the
        // card.
        assertEquals(0xFF1E1E1E, (int) onMain(() -> main.getWindow().getStatusBarColor()));
        // At mdpi, 17 px is 17 sp, and the size is the same after the theme change.
        assertEquals(17f, (float) onMain(() -> title.getTextSize()), 0.01f);
    }
}
