/*
 * Test helpers that drive activities the way a person would. Every step runs on the main thread
 * through Live.onMain, with results carried back in an AtomicReference. Waits poll from the test
 * thread through Live.waitFor, and advance moves Robolectric's main-looper clock to run delayed
 * work.
 */
package com.tallevia.dddz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tallevia.dddz.ui.MainActivity;
import com.wta.YdbDev.jiuwei203483.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** Drives screens the way a person would: starts them, types, taps, and sees where they lead. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        AtomicReference<T> activity = new AtomicReference<>();
        Live.onMain(() -> {
            // setup() takes the activity through create, start and resume, so it is ready for
            // taps.
            ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
            activity.set(controller.setup().get());
        });
        return activity.get();
    }

    public static <T> T onMain(Supplier<T> step) {
        AtomicReference<T> result = new AtomicReference<>();
        // runOnMainSync takes a Runnable, so the value crosses threads through the reference.
        Live.onMain(() -> result.set(step.get()));
        return result.get();
    }

    public static void type(Activity activity, int id, String text) {
        // Throws ClassCastException if the id names a view that is not an EditText, and
        // NullPointerException if no view has the id.
        Live.onMain(() -> ((EditText) activity.findViewById(id)).setText(text));
    }

    public static void tap(Activity activity, int id) {
        Live.onMain(() -> activity.findViewById(id).performClick());
    }

    public static void tap(View view) {
        Live.onMain(view::performClick);
    }

    public static String text(Activity activity, int id) {
        return onMain(() -> ((TextView) activity.findViewById(id)).getText().toString());
    }

    /** Lets the app's clock run on by duration, running what falls due. */
    public static void advance(Duration duration) {
        // idleFor runs every main-looper task that falls due within the duration, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Opens the news tab and waits for its list to show the served cards: three news items, then the download ad. */
    public static RecyclerView newsList(MainActivity main) {
        Live.onMain(() -> ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.news));
        Live.waitFor(() -> onMain(() -> {
            ViewGroup container = main.findViewById(R.id.news_container);
            // The container can be missing or empty while the tab loads, so both are checked
            // before the cast.
            return container != null && container.getChildCount() > 0
                    && ((RecyclerView) container.getChildAt(0)).getChildCount() == 4;
        }));
        return onMain(() -> (RecyclerView) ((ViewGroup) main.findViewById(R.id.news_container)).getChildAt(0));
    }

    /** Waits for the activity to start another one, and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        Live.waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so the intent is kept in next
            // rather than fetched again.
            Intent intent = onMain(() -> shadowOf(activity).getNextStartedActivity());
            if (intent != null) {
                next.set(intent);
            }
            return next.get() != null;
        });
        return next.get();
    }

    public static String latestToast() {
        // The text of the most recent toast, or null if none has been shown.
        return onMain(ShadowToast::getTextOfLatestToast);
    }

    public static void waitForToast(String text) {
        // The expected text is the receiver of equals, so a null latest toast just keeps the wait
        // going.
        Live.waitFor(() -> text.equals(latestToast()));
    }
}
