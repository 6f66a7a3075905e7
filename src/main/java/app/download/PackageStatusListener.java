/*
 * Maps InstallMonitor statuses onto one controller's ad state and ignores other packages. Status 1
 * becomes installed (5), 2 becomes ready to install (4), and 3 resets to not downloaded with zero
 * progress. The label is refreshed after any status for this package.
 */
package app.download;

public class PackageStatusListener implements InstallMonitor.InstallStateListener {
	public final AdDownloadController controller;

	public PackageStatusListener(AdDownloadController controller) {
		this.controller = controller;
	}

	@Override public void onStatus(String packageName, int status) {
		if(!controller.ad.getPackageName().equals(packageName)) {
			return;
		}
		switch (status) {
			case 1: {
				controller.ad.downloadState.setState(5);
				break;
			}
			case 2: {
				controller.ad.downloadState.setState(4);
				break;
			}
			case 3: {
				controller.ad.downloadState.setState(0);
				controller.ad.downloadState.setProgress(0.f);
				break;
			}
			default: {
				break;
			}
		}
		controller.refreshLabel();
	}
}
