/*
 * End-to-end Robolectric test of a download ad card. It starts the main screen, opens the news
 * list and takes the first ad controller. It then walks the card's label through download,
 * progress, completion, install and opening the installed app. Robolectric's download shadow plays
 * the provider, with a custom shadow that returns a cursor accepting content observers. Progress
 * is driven by calling the controller's observer, and completion by sending the broadcast. The
 * test ends by checking that a dropped controller can be garbage collected.
 */
package app.download;

import static com.tallevia.dddz.Screens.advance;
import static com.tallevia.dddz.Screens.newsList;
import static com.tallevia.dddz.Screens.onMain;
import static com.tallevia.dddz.Screens.start;
import static com.tallevia.dddz.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mob.newssdk.adapter.CardAdapter;
import com.tallevia.dddz.App;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.MainActivity;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.time.Duration;

import news.ad.NewsAd;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdDownloadControllerTest.ObservableDownloads.class)
public class AdDownloadControllerTest extends StandIns {

    /** Robolectric's download cursors refuse content observers; these rows take them, as the real ones do. */
    @Implements(DownloadManager.class)
    public static class ObservableDownloads extends ShadowDownloadManager {
        /**
         * Copies only the four columns named below into a MatrixCursor, so a query for any other
         * column finds none.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor found = super.query(query);
            String[] columns = {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_URI,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
            MatrixCursor rows = new MatrixCursor(columns);
            while (found.moveToNext()) {
                // Values are read by column index from the shadow's cursor, so each of the four
                // columns must be present there.
                rows.addRow(new Object[]{found.getInt(found.getColumnIndex(columns[0])), found.getString(found.getColumnIndex(columns[1])),
                        found.getLong(found.getColumnIndex(columns[2])), found.getLong(found.getColumnIndex(columns[3]))});
            }
            // Closed here because the caller only ever sees the copy.
            found.close();
            return rows;
        }
    }

    @Test
    public void downloadAdGoesFromDownloadToInstallToOpen() throws Exception {
        Context app = App.getInstance();
        RecyclerView list = newsList(start(MainActivity.class, null));
        AdDownloadController controller = ((CardAdapter) list.getAdapter()).ads.get(0);
        NewsAd ad = controller.ad;
        // The ad is the fourth child, after three news cards, and its button is found through the
        // ad object set as its tag.
        TextView label = onMain(() -> list.getChildAt(3).findViewWithTag(ad));
        assertEquals("立即下载", onMain(() -> label.getText().toString()));

        tap(label);
        // Ten milliseconds of main-looper time let the work queued by the tap run.
        advance(Duration.ofMillis(10));
        assertEquals("下载中", onMain(() -> label.getText().toString()));
        // The toast uses a custom layout, so its text is read from the toastTxt view rather than
        // from the toast's own text.
        assertEquals("开始下载", onMain(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toastTxt)).getText().toString()));

        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // The shadow keeps the request under the id the controller enqueued, which lets the test
        // set its size, progress and status.
        DownloadManager.Request request = shadowOf(downloads).getRequest(controller.downloadTask.downloadId);
        assertEquals("http://newssdk.example/apk/reader.apk", shadowOf(request).getUri().toString());
        // the download provider reports progress, then completion
        shadowOf(request).setTotalSize(1000);
        shadowOf(request).setBytesSoFar(400);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        onMain(() -> {
            // Calling the observer directly plays the provider's change notice; 400 of 1000 bytes
            // gives the 40 percent in the label checked next.
            controller.downloadTask.observer.onChange(false);
            return null;
        });
        assertEquals("已下载40%", ad.downloadState.getLabel());
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        // A three-byte file is written at the destination path, so a file exists there when
        // completion is handled.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        onMain(() -> {
            // The broadcast is sent on the main thread, and the 10 ms advance that follows runs
            // the work it queues.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            return null;
        });
        advance(Duration.ofMillis(10));
        assertEquals("安装中", ad.downloadState.getLabel());
        Intent install = onMain(() -> shadowOf(App.getInstance()).getNextStartedActivity());
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The install intent points at the file through the app's FileProvider authority rather
        // than at a file path.
        assertEquals("content://com.wta.YdbDev.jiuwei203483.bn.fileprovider/apk/reader.apk", install.getData().toString());

        // the reader installs the app; the monitor sees it on its next check
        onMain(() -> {
            PackageInfo info = new PackageInfo();
            info.packageName = ad.packageName;
            // Registering the package, plus a launcher activity for it, gives the app both an
            // installed package and a launch target.
            shadowOf(app.getPackageManager()).installPackage(info);
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = ad.packageName;
            launcher.activityInfo.processName = ad.packageName;
            launcher.activityInfo.name = "com.example.reader.Home";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ad.packageName), launcher);
            return null;
        });
        // 300 ms of looper time covers the monitor's next check.
        advance(Duration.ofMillis(300));
        assertEquals("打开", ad.downloadState.getLabel());
        tap(label);
        // Tapping the label now starts the launcher activity registered above.
        Intent open = onMain(() -> shadowOf(App.getInstance()).getNextStartedActivity());
        assertEquals("com.example.reader.Home", open.getComponent().getClassName());

        // a controller nobody holds any more is not kept alive by the install monitor
        WeakReference<AdDownloadController> dropped = new WeakReference<>(onMain(() -> new AdDownloadController(ad)));
        // Runs up to 100 collections with 10 ms pauses, about one second, and stops as soon as the
        // reference clears.
        for (int i = 0; i < 100 && dropped.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(dropped.get());
    }
}
