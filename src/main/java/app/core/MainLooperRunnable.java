/*
 * Runs as one message on the main thread and re-enters Looper.loop() forever, so a throwable
 * escaping any later message goes to the handler and dispatching resumes.
 */
package app.core;

import android.os.Looper;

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
                uncaughtHandler.uncaughtException(Looper.getMainLooper().getThread(), e);
            }
        }
    }
}
