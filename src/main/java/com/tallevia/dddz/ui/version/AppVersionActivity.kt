/*
 * Checks whether a newer app version exists and, if the user agrees, downloads the APK through
 * DownloadManager and opens the system installer once the download finishes. Subclasses call
 * checkVersion, which asks the view model to fetch version data. onCreate observes that data and
 * either shows the upgrade dialog or calls onCurrentIsLatestVersion. Accepting the dialog enqueues
 * the download, registers a completion receiver and stores the download id. That id is state
 * shared by updateNow, the receiver and startInstallService, so the install path only works after
 * updateNow has run.
 */
package com.tallevia.dddz.ui.version

import android.app.ActivityManager
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment

import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer

import com.tallevia.dddz.data.model.AppVersion
import com.tallevia.dddz.ui.base.LoadingActivity
import com.wta.YdbDev.jiuwei203483.R

import app.state.NetworkState
import app.util.handleError

import java.io.File
import kotlin.system.exitProcess

abstract class AppVersionActivity : LoadingActivity {

    constructor() : super()

    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    /**
     * Obtained through viewModels, so the view model is scoped to this activity and survives
     * configuration changes.
     */
    private val viewModel: AppVersionViewModel by viewModels()

    /**
     * Stays null until updateNow assigns the id returned by enqueue; startInstallService asserts
     * that it is non-null.
     */
    private var downloadId: Long? = null

    private var fileName: String? = null

    /**
     * Subclasses return true to let network state drive the loading indicator; with false, state
     * is never observed.
     */
    open fun isShowLoading(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isShowLoading()) {
            viewModel.state.observe(this, Observer {
                when(it){
                    NetworkState.running -> showLoading()
                    NetworkState.success -> hideLoading()
                    else -> {
                        hideLoading()
                        handleError(it)
                    }
                }
            })
        }
        viewModel.data.observe(this, Observer {
            // 32008 is the version code of this build
            if(32008 < it.appversion){
                onShowUpgradeDialog(it)
            }else{
                onCurrentIsLatestVersion()
            }
        })
    }

    open fun onUpdating() {}

    open fun onForcedUpdating(){}

    open fun onCurrentIsLatestVersion() {}

    fun checkVersion() {
        viewModel.getVersion()
    }

    private fun onShowUpgradeDialog(version: AppVersion) {
        // Because the dialog is not cancelable, only its buttons close it; the negative button has
        // no listener and simply dismisses it.
        val builder =
            androidx.appcompat.app.AlertDialog.Builder(this).setCancelable(false)
        builder.setTitle("检测到新版本")
                .setMessage("有新的版本可更新使用，是否更新？")
                .setPositiveButton("立即更新"
                ) { _, _ ->
                    onUpdating()
                    // onUpdating runs first, so subclasses can react before the download is
                    // enqueued.
                    updateNow(version)
                }
                .setNegativeButton("暂不更新",null)
        builder.show()
    }

    inner class DownloadCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val completeDownloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // Only the matching id triggers the install and unregistering, so other completions
            // leave the receiver registered.
            if (downloadId == completeDownloadId) {
                startInstallService()
                unregisterReceiver(this)
            }
        }
    }

    private fun startInstallService() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null or empty path means there was no successful row for the id, and the install is
        // silently skipped.
        val path = queryDownloadedApk(this, downloadId!!)
        if (path.isNullOrEmpty()) {
            return
        }
        // the download manager reports a file:// URI, File needs the plain path
        var apkFilePath = path
        if (apkFilePath.startsWith("file://")) {
            apkFilePath = apkFilePath.replace("file://", "")
        }
        if (apkFilePath.isNullOrEmpty()) {
            return
        }
        val appFile = File(apkFilePath)
        var contentUri: Uri
        // From API 24, handing a raw file URI to another app is rejected, so a FileProvider
        // content URI with a read grant is used instead.
        if (Build.VERSION.SDK_INT < 24) {
            contentUri = Uri.fromFile(appFile)
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            contentUri = FileProvider.getUriForFile(this,
                    "com.wta.YdbDev.jiuwei203483.fileprovider", appFile)
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        startActivity(intent)
    }

    private fun queryDownloadedApk(context: Context, downloadId: Long): String? {
        var targetApkPath: String? = null
        val downloader = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // -1 is the same sentinel the receiver gets when the extra is missing, so no query is made
        // for it.
        if (downloadId != -1L) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            // Filtering by status makes a failed or still-running download return no row, which
            // yields null.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
            val cur = downloader.query(query)
            if (cur != null) {
                if (cur.moveToFirst()) {
                    // COLUMN_LOCAL_URI holds a URI string, which is why startInstallService strips
                    // the scheme prefix.
                    targetApkPath = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                }
                cur.close()
            }
        }
        return targetApkPath
    }

    private fun updateNow(appVersion: AppVersion) {
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(appVersion.url)
        val request = DownloadManager.Request(uri)
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The last segment of the download URL becomes the file name inside the public Downloads
        // directory.
        fileName = uri.lastPathSegment

        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                fileName)
        request.setMimeType("application/vnd.android.package-archive")
        request.setTitle(getString(R.string.app_name))
        request.setDescription("应用更新")

        val receiver = DownloadCompleteReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // Broadcasts are delivered on the main thread, so onReceive cannot run before downloadId
        // is assigned on the next line.
        registerReceiver(receiver, intentFilter)
        downloadId = downloadManager.enqueue(request)
    }

    private fun exitApp() {
        val activityManager: ActivityManager = applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTaskList = activityManager.appTasks
        // Every task of the app is finished and removed before the process ends with status 0.
        for (appTask in appTaskList) {
            appTask.finishAndRemoveTask()
        }
        exitProcess(0)
    }


}
