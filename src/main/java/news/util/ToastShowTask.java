/*
 * Runs on the main thread to show a prebuilt toast after cancelling the toast recorded in
 * AppUtils.currentToast, so the newest toast replaces the previous one.
 */
package news.util;

import android.widget.Toast;

import app.util.AppUtils;

import java.lang.ref.WeakReference;

public final class ToastShowTask implements Runnable {
    public final Toast toast;

    public ToastShowTask(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        if (AppUtils.currentToast != null) {
            Toast prevToast = AppUtils.currentToast.get();
            if (prevToast != null) {
                prevToast.cancel();
            }
        }
        toast.show();
        // The weak reference lets a finished toast be garbage-collected while a later task can
        // still cancel it.
        AppUtils.currentToast = new WeakReference<>(toast);
    }
}
