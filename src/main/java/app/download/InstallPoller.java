/*
 * Performs one polling step for InstallMonitor. Each run counts a check, reports status 1 once the
 * package is installed or status 2 after 600 checks (about three minutes at 300 ms), and otherwise
 * reschedules itself. Both endings clear the listener and pending posts, so polling stops.
 */
package app.download;

import app.util.AppUtils;

public class InstallPoller implements Runnable {
	public final InstallMonitor monitor;

	public InstallPoller(InstallMonitor monitor) {
		this.monitor = monitor;
	}

	@Override public void run() {
		monitor.pollCount++;
		if (AppUtils.isInstalled(monitor.packageName)) {
			if (monitor.listener != null) {
				monitor.listener.onStatus(monitor.packageName, 1);
			}
			monitor.polling = false;
			monitor.pollCount = 0;
			monitor.listener = null;
			monitor.handler.removeCallbacksAndMessages(null);
		} else if(monitor.pollCount >= 600) {
			// Gives up after 600 checks, 300 ms apart
			if (monitor.listener != null) {
				monitor.listener.onStatus(monitor.packageName, 2);
			}
			monitor.polling = false;
			monitor.pollCount = 0;
			monitor.listener = null;
			monitor.handler.removeCallbacksAndMessages(null);
		} else {
			monitor.handler.postDelayed(this, 300);
		}
	}
}
