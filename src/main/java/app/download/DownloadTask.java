/*
 * Runs one file download through the system DownloadManager and reports on it to a
 * DownloadProgressListener. start enqueues the request into the app's external Downloads
 * directory, registers a completion receiver, and attaches a DownloadProgressObserver to a query
 * cursor for live progress. On success the receiver records the local file, moves the ad's state
 * to installing and opens the installer. On failure it marks the state failed. In both cases it
 * then unregisters the receiver and observer and closes the cursor.
 */
package app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import app.util.AppUtils;
import news.download.DownloadProgress;
import news.stats.AdAnalytics;

import java.io.File;

public class DownloadTask {
	public DownloadManager downloadManager;
	public long downloadId;
	public Cursor cursor;
	public ContentObserver observer;
	// 0 running, 2 finished, 3 failed
	public int status = 0;
	public DownloadCallback callback;
	public DownloadProgress progress = new DownloadProgress();
	public Handler handler;
	public File destFile;
	public String url;
	public Context context;
	/**
	 * Looks up this task's own row by downloadId and acts on its status; any other status leaves
	 * everything registered.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
			Cursor c;
			String uriString;
			Uri uri;
			String path;
			c = downloadManager.query(query);
			if (c.moveToFirst()) {
				int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
				switch (c.getInt(columnIndex)) {
					case DownloadManager.STATUS_SUCCESSFUL: {
						status = 2;
						// The finished file's local URI replaces destFile when it has a path, so
						// installApk opens what was actually written.
						uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						if (!TextUtils.isEmpty(uriString)) {
							uri = Uri.parse(uriString);
							path = uri.getPath();
							if (!TextUtils.isEmpty(path)) {
								destFile = new File(path);
							}
						}
						if (callback != null) {
							DownloadProgressListener listener = (DownloadProgressListener) callback;
							listener.controller.ad.downloadState.setState(2);
							listener.controller.ad.downloadState.setFile(destFile);
							listener.controller.refreshLabel();
							listener.controller.installApk();
							AdAnalytics.trackEvent(listener.controller.ad, "app_download_success");
						}
						// Cleanup happens only on success or failure, so the receiver and observer
						// stay active while the download is still running.
						DownloadTask.this.context.unregisterReceiver(receiver);
						cursor.unregisterContentObserver(observer);
						cursor.close();
						break;
					}
					case DownloadManager.STATUS_FAILED: {
						status = 3;
						if (callback != null) {
							DownloadProgressListener listener = (DownloadProgressListener) callback;
							listener.controller.ad.downloadState.setState(3);
							listener.controller.refreshLabel();
						}
						DownloadTask.this.context.unregisterReceiver(receiver);
						cursor.unregisterContentObserver(observer);
						cursor.close();
						break;
					}
					default:
						break;
				}
			}
			c.close();
		}
	};

	public DownloadTask(String url, DownloadCallback callback) {
		this.context = AppUtils.appContext;
		this.url = url;
		this.callback = callback;
		handler = new Handler();
	}

	void start() {
		// With an empty url nothing is enqueued and no callback ever fires.
		if (!TextUtils.isEmpty(url)) {
			status = 0;
			// The last path segment names the file, e.g. a url ending in /app.apk gives app.apk; a
			// url ending in / falls back to the current time.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			if (TextUtils.isEmpty(fileName)) {
				fileName = "" + System.currentTimeMillis();
			}
			destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
			progress.setFile(destFile);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
					.setAllowedOverRoaming(true)
					.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
					.setDestinationUri(Uri.fromFile(destFile));
			downloadManager = ((DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE));
			downloadId = downloadManager.enqueue(request);
			// Receiver and observer are set up after enqueue, so both have the downloadId to
			// filter on.
			context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			cursor = downloadManager.query(query);
			observer = new DownloadProgressObserver(this, handler);
			cursor.registerContentObserver(observer);
		}
	}
}
