/*
 * Test helpers that run steps on the main thread through the instrumentation, poll for conditions
 * and record LiveData values. record attaches a permanent observer that appends every delivery to
 * values. await, latest and settled then poll that list from the test thread until a wanted value
 * has arrived.
 */
package com.tallevia.dddz;

import androidx.lifecycle.LiveData;
import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.state.NetworkState;
import app.state.Status;

/** Runs test steps on the app's main thread and records what its LiveData deliver there. */
public final class Live<T> {
    private static final long TIMEOUT_MILLIS = 10_000;
    /**
     * Written on the main thread by the observer and read from the test thread, hence a
     * copy-on-write list.
     */
    public final List<T> values = new CopyOnWriteArrayList<>();

    private Live() {
    }

    public static void onMain(Runnable step) {
        // runOnMainSync blocks the test thread until the step has finished on the main thread.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(step);
    }

    public static void waitFor(BooleanSupplier condition) {
        // Counted in sleeps, not read from a clock: the app's clock is Robolectric's.
        for (long waited = 0; !condition.getAsBoolean(); waited += 20) {
            // At 20 ms per sleep, this throws after 501 sleeps, once waited passes 10 000.
            if (waited > TIMEOUT_MILLIS) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, pending main-thread work is drained before returning.
        InstrumentationRegistry.getInstrumentation().waitForIdleSync();
    }

    /** Observes live for the rest of the test, as a screen would. */
    public static <T> Live<T> record(LiveData<T> live) {
        Live<T> recorder = new Live<>();
        onMain(() -> live.observeForever(recorder.values::add));
        return recorder;
    }

    /** Waits for a value that passes done, counting from the from-th delivered value. */
    public T await(int from, Predicate<T> done) {
        // Null deliveries are skipped, and values before index from are ignored, so earlier
        // matches do not count.
        waitFor(() -> values.stream().skip(from).anyMatch(v -> v != null && done.test(v)));
        // The list only grows, so the match the wait found is still there and get() does not
        // throw.
        return values.stream().skip(from).filter(v -> v != null && done.test(v)).findFirst().get();
    }

    public T latest() {
        waitFor(() -> !values.isEmpty());
        // Returns null when the last delivery was null.
        return values.get(values.size() - 1);
    }

    /** For a state recorder: the first state after the from-th that is no longer running. */
    public static NetworkState settled(Live<NetworkState> states, int from) {
        return states.await(from, s -> s.status != Status.RUNNING);
    }
}
