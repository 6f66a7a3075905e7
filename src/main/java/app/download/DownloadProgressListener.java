/*
 * Forwards download progress to a controller: each update marks the ad as downloading (state 1),
 * stores the fraction and refreshes the button label.
 */
package app.download;

import news.download.DownloadProgress;

public class DownloadProgressListener implements DownloadCallback {
	public final AdDownloadController controller;

	public DownloadProgressListener(AdDownloadController controller) {
		this.controller = controller;
	}

	public void onProgress(DownloadProgress progress) {
		controller.ad.downloadState.setState(1);
		controller.ad.downloadState.setProgress(progress.getPercent());
		controller.refreshLabel();
	}
}
