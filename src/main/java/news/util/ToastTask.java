/*
 * Runs on a looper thread to build and show a plain text toast, cancelling the toast last recorded
 * in AppUtils.currentToast. It then records the new toast so the next task can replace it.
 */
package news.util;

import android.content.Context;
import android.widget.Toast;

import app.util.AppUtils;

import java.lang.ref.WeakReference;

public final class ToastTask implements Runnable {
    public final Context context;
    public final CharSequence text;
    public final int duration;

    public ToastTask(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Builds the toast with the application context rather than the context that was passed
        // in.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (AppUtils.currentToast != null) {
            Toast prevToast = AppUtils.currentToast.get();
            if (prevToast != null) {
                prevToast.cancel();
            }
        }
        toast.show();
        // Shares the same weak record as ToastShowTask, so a toast from either task cancels one
        // from the other.
        AppUtils.currentToast = new WeakReference<>(toast);
    }
}
