/*
 * Reacts to changes on one DownloadTask's DownloadManager cursor. It re-reads that download's row,
 * copies the sizes and status into the task's progress, and passes the progress to the task's
 * callback.
 */
package app.download;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public class DownloadProgressObserver extends ContentObserver {
	public final DownloadTask task;

	public DownloadProgressObserver(DownloadTask task, Handler handler) {
		super(handler);
		this.task = task;
	}

	@Override public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		DownloadManager.Query query = new DownloadManager.Query().setFilterById(task.downloadId);
		Cursor cursor = null;
		try {
			cursor = task.downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				int current = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

				task.progress.setTotal(total);
				task.progress.setBytes(current);
				// The 1.f makes the division floating point, so 512 of 1024 bytes gives 0.5 rather
				// than 0.
				task.progress.setPercent(1.f * current / total);
				task.progress.setStatus(status);

				// No more progress updates once the download has finished (2) or failed (3)
				if(task.status==2||task.status==3||total<=0){
					return;
				}

				// Reached only when a positive total is known, so the label never shows a
				// percentage of an unknown size.
				if (task.callback != null) {
					((DownloadProgressListener) task.callback).onProgress(task.progress);
				}
			}
		} catch (Exception ignored) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
