/*
 * Turns package broadcasts into status calls on every listener of the given InstallMonitor. The
 * receiver does not register itself.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears apps being installed, replaced or removed and tells every install listener: status 1 when
 * a package arrives, 3 when it is removed.
 */
public class InstallEventReceiver extends BroadcastReceiver {
	public final InstallMonitor monitor;

	public InstallEventReceiver(InstallMonitor monitor) {
		this.monitor = monitor;
	}

	@Override public void onReceive(Context context, Intent intent) {
		// The package name comes from the data URI, so a broadcast without one is ignored.
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		// Any action other than removal, including a replacement, reports status 1.
		int status = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) ? 3 : 1;
		for (InstallMonitor.InstallStateListener listener : monitor.listeners) {
			listener.onStatus(packageName, status);
		}
	}
}
