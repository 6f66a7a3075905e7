/*
 * Stand-in for the ad SDK's countdown ticker: while running, it reports on the main thread how
 * long it has run (elapsed time before the last pause plus the time since startTime) out of its
 * duration, about every 50 ms, and stops once the duration is reached.
 */
package ads.util.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CountdownAnimator {
    public static final int TICK = 1;
    private static final long INTERVAL_MILLIS = 50L;

    public interface Listener {
        void onTick(CountdownAnimator animator, long total, long currentPlayTime);
    }

    public long duration;
    public long elapsed;
    public boolean paused;
    public long startTime;
    private final Listener listener;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what != TICK || paused) {
                return;
            }
            long played = Math.min(duration, elapsed + System.currentTimeMillis() - startTime);
            listener.onTick(CountdownAnimator.this, duration, played);
            if (!paused && played < duration) {
                sendEmptyMessageDelayed(TICK, INTERVAL_MILLIS);
            }
        }
    };

    public CountdownAnimator(Listener listener) {
        this.listener = listener;
    }

    /** Stops the ticks, keeping the time run so far. */
    public void pause() {
        if (!paused && handler.hasMessages(TICK)) {
            elapsed += System.currentTimeMillis() - startTime;
        }
        paused = true;
        handler.removeMessages(TICK);
    }
}
