/*
 * A single shared watcher that reports when a package becomes installed. Controllers register
 * listeners, and the first registration also subscribes to package broadcasts handled by
 * InstallEventReceiver. startMonitor tracks one package for one listener at a time by posting
 * InstallPoller every 300 ms. A new call resets the count and cancels any pending poll, so only
 * the latest package is watched.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import app.util.AppUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class InstallMonitor {
	public static class InstanceHolder {
		public final static InstallMonitor INSTANCE = new InstallMonitor();
	}

	/**
	 * Created with no Looper argument, so it posts to the thread that first touches
	 * InstallMonitor.
	 */
	public Handler handler = new Handler();
	public boolean polling;
	public int pollCount;
	public String packageName;
	public InstallStateListener listener;
	// Held weakly: each controller keeps its own listener, so a dropped controller leaves the set.
	public Set<InstallStateListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
	public BroadcastReceiver receiver;

	public interface InstallStateListener {
		void onStatus(String packageName, int status);
	}

	private InstallMonitor() {
	}

	public void startMonitor(String pkg, InstallStateListener listener) {
		if (listener == null || AppUtils.isEmpty(pkg)) {
			return;
		}
		pollCount = 0;
		this.listener = listener;
		this.packageName = pkg;
		handler.removeCallbacksAndMessages(null);
		polling = true;
		handler.postDelayed(new InstallPoller(this), 300);
	}

	public void addListener(InstallStateListener listener) {
		// Package events are registered once, when the first listener arrives
		if (receiver == null) {
			receiver = new InstallEventReceiver(this);

			Context context = AppUtils.appContext;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			filter.addDataScheme("package");
			context.registerReceiver(receiver, filter);
		}
		listeners.add(listener);
	}
}
