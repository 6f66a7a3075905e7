/*
 * Drives one ad's app-download button through a numbered state stored on the ad. A tap in
 * startDownload starts a DownloadTask, reopens the installer or launches the installed app,
 * depending on that state. refreshLabel turns the state into button text. DownloadProgressListener
 * and DownloadTask's receiver feed progress and completion back, and once installApk opens the
 * installer, InstallMonitor reports through this controller's PackageStatusListener.
 */
package app.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import bloom.ad.ProviderConfig;
import news.util.DeviceInfo;
import app.util.AppUtils;
import news.ad.NewsAd;
import news.download.AdDownloadState;
import news.stats.AdAnalytics;

import com.wta.YdbDev.jiuwei203483.R;

import java.io.File;
import java.util.List;

public class AdDownloadController {
	public NewsAd ad;
	/**
	 * Written only while its tag is this same ad, so a reused view that now shows another ad is
	 * left alone.
	 */
	public TextView textView;
	public DownloadTask downloadTask;
	/**
	 * Kept as a field because InstallMonitor holds listeners weakly; this reference keeps the
	 * listener registered for the controller's lifetime.
	 */
	public InstallMonitor.InstallStateListener listener;

	public AdDownloadController(NewsAd ad) {
		this.ad = ad;
		// State is created once per ad, so a new controller for the same ad keeps its progress; an
		// already installed package starts at 5.
		if (this.ad.downloadState == null) {
			this.ad.downloadState = new AdDownloadState();
			this.ad.downloadState.setState(AppUtils.isInstalled(this.ad.getPackageName()) ? 5 : 0);
			refreshLabel();
		}
		listener = new PackageStatusListener(this);
		InstallMonitor.InstanceHolder.INSTANCE.addListener(listener);
	}

	public void startDownload() {
		AdAnalytics.trackEvent(ad, "app_download_click");

		// States: 0 not downloaded, 1 downloading, 2 installing, 3 failed, 4 ready to install, 5 installed
		switch (ad.downloadState.getState()) {
			case 0:
			case 3: {
				ad.downloadState.setState(1);
				refreshLabel();

				try {
					DeviceInfo.showToast(DeviceInfo.appContext.getText(R.string.news_ad_begin_download).toString(), false);
				} catch (Exception ignored) {
				}
				AdAnalytics.trackEvent(ad, "app_download_start");

				// The task is reused on retry after a failure, so start enqueues a fresh download
				// with the same url.
				if (downloadTask == null) {
					downloadTask = new DownloadTask(ad.downloadUrl, new DownloadProgressListener(this));
				}
				downloadTask.start();
				break;
			}
			case 2:
			case 4: {
				installApk();
				break;
			}
			case 5: {
				String pkgName = ad.getPackageName();
				if(AppUtils.isInstalled(pkgName)) {
					String launchAct = "";
					Context context = AppUtils.appContext;
					Intent intent = new Intent(Intent.ACTION_MAIN, null);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setPackage(pkgName);
					PackageManager pm = context.getPackageManager();
					List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
					if (resolveInfos != null && resolveInfos.size() != 0) {
						// Prefer a launcher activity that runs in the app's own process, otherwise
						// fall back to the first match.
						for (ResolveInfo resolveInfo : resolveInfos) {
							if (resolveInfo.activityInfo.processName.equals(pkgName)) {
								launchAct = resolveInfo.activityInfo.name;
								break;
							}
						}
						if (AppUtils.isEmpty(launchAct)) {
							launchAct = resolveInfos.get(0).activityInfo.name;
						}
					}

					if(AppUtils.isEmpty(launchAct)) {
						return;
					}
					intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName componentName = new ComponentName(pkgName, launchAct);
					intent.setComponent(componentName);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					// The package was removed after being marked installed, so the button goes
					// back to state 0.
					ad.downloadState.setState(0);
					refreshLabel();
				}
				break;
			}
			case 1: {
				break;
			}
		}
	}

	public void refreshLabel() {
		AdDownloadState state = ad.downloadState;
		Context c = AppUtils.appContext;
		switch (ad.downloadState.getState()) {
			case 1: {
				// Progress is a fraction, so 0.5 shows as 50; anything below 1% shows the plain
				// downloading text.
				int percent = (int)(state.getProgress() * 100);
				state.setLabel(percent > 0 ? c.getString(R.string.news_ad_download_progress, percent) : c.getString(R.string.news_ad_downloading));
				break;
			}
			case 4: {
				state.setLabel(c.getString(R.string.news_ad_download_install));
				break;
			}
			case 5: {
				state.setLabel(c.getString(R.string.news_ad_download_open));
				break;
			}
			case 2: {
				state.setLabel(c.getString(R.string.news_ad_download_installing));
				break;
			}
			case 3: {
				state.setLabel(c.getString(R.string.news_ad_download_failed));
				break;
			}
			case 0: {
				state.setLabel(c.getString(R.string.news_ad_download_default));
				break;
			}
			default: {
				break;
			}
		}

		if (textView != null && ad == textView.getTag()) {
			textView.setText(ad.downloadState.getLabel());
		}
	}

	public final void installApk() {
		File file = ad.downloadState.getFile();
		// A missing file resets the state to 0, so the next tap downloads again.
		if (file == null || !file.exists()) {
			ad.downloadState.setState(0);
			refreshLabel();
			return;
		}
		Context context = AppUtils.appContext;

		Intent intent = new Intent();

		Uri fileUri;
		// From Android N a file Uri cannot be passed to another app, so the APK is shared as a
		// FileProvider content Uri with read access granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
			fileUri = FileProvider.getUriForFile(context, ProviderConfig.fileProviderAuthority, file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			intent.setAction(Intent.ACTION_VIEW);
			fileUri = Uri.fromFile(file);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
		context.startActivity(intent);
		String pkgName = ad.getPackageName();
		// Polling begins only once the installer is open; its outcome returns through this
		// controller's listener.
		InstallMonitor.InstanceHolder.INSTANCE.startMonitor(pkgName, listener);
	}
}
