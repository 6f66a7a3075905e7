/*
 * Abstract application base that, on creation, wires a ForegroundTracker to itself, becomes the
 * default uncaught-exception handler and posts a MainLooperRunnable that routes main-thread
 * exceptions back here. Subclasses override the empty foreground, background and exception hooks.
 */
package app.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseApplication extends Application implements ForegroundTracker.ForegroundListener, Thread.UncaughtExceptionHandler {

    public ForegroundTracker lifecycleTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        this.lifecycleTracker = new ForegroundTracker(this);
        // the listener is only called when the number of started activities
        // changes from 1 -> 0 or back from 0 -> 1
        lifecycleTracker.listener = this;
        // register this application as the default uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(this);
        // keeps the main looper running after an exception and hands the exception
        // to uncaughtException
        new Handler(Looper.getMainLooper()).post(new MainLooperRunnable(this));
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    /**
     * This only prints the stack trace. For main-thread exceptions, MainLooperRunnable resumes the
     * loop after it returns.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
    }
}
