package app.core;

import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class MainLooperRunnable implements Runnable {

    public final Thread.UncaughtExceptionHandler uncaughtHandler;

    public MainLooperRunnable(Thread.UncaughtExceptionHandler uncaughtHandler) {
        this.uncaughtHandler = uncaughtHandler;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                Thread.UncaughtExceptionHandler handler = uncaughtHandler;
                Looper mainLooper = Looper.getMainLooper();
                Intrinsics.checkNotNullExpressionValue(mainLooper, "Looper.getMainLooper()");
                Thread thread = mainLooper.getThread();
                handler.uncaughtException(thread, e);
            }
        }
    }
}
