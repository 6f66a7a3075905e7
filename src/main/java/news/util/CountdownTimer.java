package news.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * Counts down interval milliseconds, calling onTick about every tickInterval and onFinish once the
 * time runs out. It uses elapsedRealtime, so wall-clock changes do not shift it.
 */
public class CountdownTimer {

    // 毫秒数
    public final long tickInterval;
    // 毫秒数
    public long interval;
    public boolean running = false;
    public boolean paused = false;
    public final CountdownCallback callback;
    public Handler handler;
    public long finishTime;
    public long pausedRemaining;

    public CountdownTimer(long tickInterval, @NonNull CountdownCallback callback) {
        super();
        this.tickInterval = tickInterval;
        this.callback = callback;
        // This Handler binds to the constructing thread's looper. The timer must be created on a
        // thread that has one, and all callbacks run there.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (CountdownTimer.this) {
                    if (paused) return;
                    // Remaining time is recomputed from finishTime on every tick, so late messages
                    // do not add up to drift.
                    final long remaining = finishTime - SystemClock.elapsedRealtime();
                    if (remaining <= 0) {
                        running = false;
                        callback.onFinish(CountdownTimer.this);
                    } else {
                        final long startTime = SystemClock.elapsedRealtime();
                        // The third argument is the total duration, not the tick length.
                        callback.onTick(CountdownTimer.this, remaining, interval);

                        // take into account user's onTick taking time to execute
                        long delay;
                        // To avoid unnecessary jitter adjust elapsedTime from before onTick
                        final long elapsedTime = SystemClock.elapsedRealtime() - startTime;

                        // Since we take into account user's onTick taking time to execute
                        // we could still have elapsedTime > interval at the end.
                        // So only delay for positive time, otherwise skip to next interval.
                        // Close enough and we save the queue from getting backed-up.
                        if (remaining < tickInterval) {
                            // if remaining < interval, then delay until remaining.
                            delay = remaining - elapsedTime;
                            if (delay < 0) {
                                delay = 0;
                            }
                        } else {
                            // elapsedTime is the best guess of what onTick costs to execute.
                            // delay is adjusted by elapsed cost to try and account for the cost
                            // of getting onTick executed based on interval (reporting time,
                            // onTick jitter, etc.).
                            delay = CountdownTimer.this.tickInterval - elapsedTime;
                            // If onTick overran, whole ticks are skipped instead of queueing a
                            // backlog. With tick 1000 and elapsed 2500, the delay becomes 500.
                            while (delay < 0) {
                                delay += CountdownTimer.this.tickInterval;
                            }
                        }
                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }
            }
        };
    }

    /**
     * Restarting replaces the run in progress. removeMessages drops any pending tick so only one
     * chain of messages runs.
     */
    public synchronized final CountdownTimer start(long millis) {
        running = true;
        paused = false;
        interval = millis;
        handler.removeMessages(1);

        callback.onStart(this);

        // A zero or negative duration reports one tick with 0 remaining and finishes
        // synchronously, posting nothing.
        if (interval <= 0) {
            callback.onTick(this, 0, millis);
            callback.onFinish(this);
            running = false;
            return this;
        }

        finishTime = SystemClock.elapsedRealtime() + interval;

        handler.sendMessage(handler.obtainMessage(1));

        return this;
    }

    public void pause() {
        if (!running || paused) return;
        handler.removeMessages(1);
        // Saves the time left so that resume continues from it rather than from the original
        // finish time.
        pausedRemaining = finishTime - SystemClock.elapsedRealtime();
        paused = true;
    }

    public void resume() {
        if (!running || !paused) return;
        // Moves finishTime forward by the time spent paused.
        finishTime = SystemClock.elapsedRealtime() + pausedRemaining;
        paused = false;
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
    }

    public interface CountdownCallback {

        void onStart(CountdownTimer t);

        void onTick(CountdownTimer t, long remaining, long interval);

        void onFinish(CountdownTimer t);

    }

}
