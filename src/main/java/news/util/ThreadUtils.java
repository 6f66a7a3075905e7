/*
 * Provides one lazily created Handler on the main looper, plus a helper that posts delayed
 * runnables to it from any thread.
 */
package news.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadUtils {

    public static Handler mainHandler;

    public static final Object lock = new Object();

    static {
        Executors.newFixedThreadPool(4, new ThreadFactory() {
            public int threadNumber = -1;
            @Override
            public Thread newThread(@NonNull Runnable r) {
                threadNumber = threadNumber + 1;
                return new Thread(r, "ThreadUtils: " + threadNumber);
            }
        });
    }

    public static Handler getMainHandler() {
        // The lock ensures that only one Handler is created, even when several threads call this
        // at once.
        synchronized (lock) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    /**
     * Passes on Handler.postDelayed's result, which is false when the runnable could not be
     * queued, for example because the main looper is quitting.
     */
    public static boolean postDelayed(Runnable runnable, long delay) {
        return getMainHandler().postDelayed(runnable, delay);
    }
}
