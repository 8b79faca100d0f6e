/*
 * Shows the upgrade offer passed in the launching Intent, downloads the APK on a background
 * AsyncTask and hands the file to the system installer. Clicking upgrade first checks storage
 * permission, then starts a DownloadTask. The task reports start, progress, success or error as
 * Messages to an UpdateHandler on the main looper. The handler updates the title, description and
 * progress bar. On success it stores the path in apkPath and calls installApk, which may first
 * send the user to grant unknown-source install permission and then resumes through
 * onActivityResult. After any error the screen switches to an error state where the upgrade button
 * only closes it.
 */
package com.bilibili.tv.ui.upgrade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import app.nativelib.AppUtils
import app.nativelib.ErrorReporter
import app.nativelib.EventTracker
import app.nativelib.HexEncoder
import app.nativelib.MessageDialog
import app.nativelib.PermissionHelper
import app.nativelib.PermissionNames
import app.nativelib.ServiceGenerator
import app.nativelib.StorageUtils
import app.nativelib.ToastHelper

import com.bilibili.tv.MainApplication
import com.bilibili.tv.R
import com.bilibili.tv.ui.base.BaseActivity
import com.bilibili.tv.widget.DrawTextView

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import javax.net.ssl.HttpsURLConnection

import tv.danmaku.android.log.BLog

/**
 * 升级 Activity
 *
 * 功能:
 *  1. 展示版本等必要信息
 *  2. 下载 apk 文件
 *  3. 安装 apk 文件
 */
class UpgradeActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var upgradeButton: DrawTextView? = null
    private var cancelButton: DrawTextView? = null
    private var errorLayout: View? = null
    private var upgradeInfo: BiliUpgradeInfo? = null
    private var progressBar: ProgressBar? = null

    /**
     * Set when the handler shows an error. While it is true, the upgrade button closes the screen
     * instead of downloading, and startDownload clears it again.
     */
    private var errorShown: Boolean = false

    /**
     * Holds at most one task per screen: startDownload returns early while this is non-null, and
     * onDestroy cancels it. Nothing here sets it back to null after the task ends, so later calls
     * only reset the views.
     */
    private var downloadTask: DownloadTask? = null
    /**
     * Filled by UpdateHandler on a successful download; installApk stops with a toast while it is
     * empty.
     */
    private var apkPath: String? = null

    /**
     * progress is a percentage computed in writeStream; for example, 42 shows "已下载：42%" and sets
     * the bar to 42.
     */
    private fun showProgress(progress: Int) {
        descText?.text = "已下载：%d%%".format(progress)
        progressBar?.setProgress(progress)
    }

    private fun closeScreen() {
        finish()
    }

    /**
     * In the error state the button reads "确定" and simply finishes. Otherwise downloading waits
     * for storage permission, whose grant is picked up in onRequestPermissionsResult.
     */
    private fun onUpgradeClicked() {
        if (errorShown) {
            finish()
            return
        }

        if (PermissionHelper.hasPermission(this, PermissionNames.STORAGE)) {
            startDownload()
        } else {
            PermissionHelper.requestPermission(this)
        }
    }

    /**
     * The views are reset before the null check, so a retry after a permission grant still shows
     * the downloading state even when a task already exists.
     */
    private fun startDownload() {
        errorShown = false
        titleText?.text = "下载中..."
        errorLayout?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE

        if (downloadTask != null) {
            return
        }
        ToastHelper.showToastShort(this, "准备下载")
        // upgradeInfo is non-null here because initViews finishes the screen when the extra is
        // missing.
        downloadTask = DownloadTask(upgradeInfo!!, UpdateHandler(Looper.getMainLooper(), this))
        downloadTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Without an info extra there is nothing to show, so the screen closes at once.
        // createIntent builds an Intent carrying this extra.
        val info = intent.getParcelableExtra<BiliUpgradeInfo>(UpgradeActivity.EXTRA_INFO)
        if (info == null) {
            finish()
            return
        }
        upgradeInfo = info
        titleText = findViewById<TextView>(R.id.text_upgrade_title)
        descText = findViewById<TextView>(R.id.text_upgrade_desc)
        upgradeButton = findViewById<DrawTextView>(R.id.btn_upgrade_ok)
        cancelButton = findViewById<DrawTextView>(R.id.btn_upgrade_cancel)
        errorLayout = findViewById<View>(R.id.text_error_commit)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)

        upgradeButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)

        // Both buttons get the same drawable, and onFocusChange enables it only on the focused
        // button, so the highlight follows D-pad focus.
        upgradeButton?.setUpDrawable(R.drawable.bilibili)
        cancelButton?.setUpDrawable(R.drawable.bilibili)

        upgradeButton?.setOnFocusChangeListener(this)
        cancelButton?.setOnFocusChangeListener(this)

        upgradeButton?.requestFocus()

        upgradeInfo?.apply {
            // For forced upgrades the cancel button is hidden. Together with the disabled back
            // key, this leaves upgrading as the only way forward.
            if (upgradeType == BiliUpgradeInfo.UPGRADE_TYPE_FORCE) {
                cancelButton?.visibility = View.GONE
            }
        }

        upgradeInfo?.apply {
            titleText?.text = "检测到新版本 V%s".format(versionName)
        }

        upgradeInfo?.apply {
            descText?.text = "更新日志：\n\n%s".format(newFeature)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_tv_upgrade

    /**
     * Called by the handler after a verified download, and again from onActivityResult after the
     * install-permission screen. Every path that passes the checks ends in closeScreen, so this
     * screen does not stay open behind the installer.
     */
    fun installApk() {
        val filePath = apkPath
        if (TextUtils.isEmpty(filePath)) {
            ToastHelper.showToastLong(MainApplication.getInstance(), "下载文件失效，请重新下载")
            return
        }
        // For one Build.BRAND value the unknown-source check is skipped entirely. Below Android O
        // the check counts as passed, because canRequestPackageInstalls exists only from O.
        if (!TextUtils.equals(Build.BRAND, "HUAWEI")) {
            val hasUnknownSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                packageManager.canRequestPackageInstalls()
            } else {
                true
            }
            if (!hasUnknownSource) {
                // The positive button opens the system setting with
                // INSTALL_PERMISSION_REQUEST_CODE, so the result comes back to onActivityResult.
                // The negative button closes the screen without installing.
                val dialogBuilder = MessageDialog.DialogBuilder(this)
                dialogBuilder.setStyle(1)
                        .setMessage("安装应用需要打开未知来源权限\n请去设置中开启权限")
                        .setPositiveButton(getString(R.string.dlg_ok), object : MessageDialog.ButtonListener {
                            override fun onClick(dialog: MessageDialog, which: View) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    AppUtils.requestInstallPermission(this@UpgradeActivity, INSTALL_PERMISSION_REQUEST_CODE)
                                }
                                dialog.dismiss()
                            }
                        })
                        .setNegativeButton(getString(R.string.dlg_cancel), object : MessageDialog.ButtonListener {
                            override fun onClick(dialog: MessageDialog, which: View) {
                                dialog.dismiss()
                                closeScreen()
                            }
                        })
                dialogBuilder.build().show()
                return
            }
        }

        // filePath was already checked to be non-empty above; the fallback only gives the stat
        // call a non-null String.
        val safePath: String = filePath ?: ""

        AppUtils.reportStat("777", safePath)

        // If no install Intent comes back, nothing is started, but the screen still closes below.
        // Exceptions from starting the installer are reported, not rethrown.
        val intent = AppUtils.createInstallIntent(this, filePath)
        intent?.apply {
            try {
                startActivity(this)
            } catch (t: Exception) {
                ErrorReporter.report(t)
            }
        }

        closeScreen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Installation goes ahead if the permission is now granted on O and later, or if the
        // settings screen returned RESULT_OK. Any other result closes the screen.
        if (requestCode == INSTALL_PERMISSION_REQUEST_CODE) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.canRequestPackageInstalls()) ||
                    resultCode == Activity.RESULT_OK) {
                installApk()
            } else {
                closeScreen()
            }
        }
    }

    /**
     * Left empty so the back key does nothing. The screen can then only be left through the cancel
     * button, the error state's button or the install flow.
     */
    override fun onBackPressed() {
        //禁用返回键
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_upgrade_ok -> onUpgradeClicked()
            R.id.btn_upgrade_cancel -> closeScreen()
        }
    }

    override fun onDestroy() {
        downloadTask?.cancel(true)
        cancelButton?.setOnFocusChangeListener(null)
        upgradeButton?.setOnFocusChangeListener(null)
        cancelButton?.setOnClickListener(null)
        upgradeButton?.setOnClickListener(null)
        super.onDestroy()
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        (v as? DrawTextView)?.setUpEnabled(hasFocus)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty result array counts as a denial, as does any single denied entry.
        val denied = grantResults.size == 0 || grantResults.contains(PackageManager.PERMISSION_DENIED)
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            if (!denied) {
                startDownload()
            } else {
                // A denial is shown through the same handler path as a failed download, so the
                // screen enters its error state and the button becomes "确定".
                UpdateHandler(Looper.getMainLooper(), this).obtainMessage(DownloadTask.MESSAGE_WHAT_ERROR, "没有存储权限\n请允许后重试").sendToTarget()
            }
        }
    }

    companion object {
        private const val EXTRA_INFO = "args:info"
        private const val INSTALL_PERMISSION_REQUEST_CODE = 10086

        fun createIntent(context: Context, info: BiliUpgradeInfo): Intent {
            val intent = Intent(context, UpgradeActivity::class.java)
            intent.putExtra(EXTRA_INFO, info)
            return intent
        }
    }

    /**
     * Bound to the main looper, so every view update here runs on the UI thread even though
     * DownloadTask sends from its worker thread.
     */
    inner class UpdateHandler(looper: Looper, activity: Activity) : Handler(looper) {

        /**
         * Used only in the success branch to reach apkPath and installApk; the other branches use
         * the outer activity's views directly.
         */
        private val activityRef: WeakReference<Activity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DownloadTask.MESSAGE_WHAT_START -> {
                    //开始下载
                    ToastHelper.showToastShort(this@UpgradeActivity, "开始下载")
                }

                DownloadTask.MESSAGE_WHAT_PROGRESS -> {
                    //更新进度
                    val progress = msg.obj
                    // Payloads that are not Int are ignored.
                    if (progress is Int) {
                        showProgress(progress)
                    }
                }

                DownloadTask.MESSAGE_WHAT_SUCCEED -> {
                    //下载成功，触发安装
                    val path = msg.obj
                    if (path is String) {
                        titleText!!.text = "已完成"
                        descText!!.setText("下载完成！")
                        val activity = activityRef.get()
                        // The path is stored and the install started only when the referenced
                        // activity is still reachable and is an UpgradeActivity.
                        if (activity is UpgradeActivity) {
                            activity.apkPath = path
                            activity.installApk()
                        }
                    }
                }

                DownloadTask.MESSAGE_WHAT_ERROR -> {
                    //出错了，显示错误信息
                    val msgObject = msg.obj
                    if (msgObject is String) {
                        titleText!!.text = "出错了"
                        descText!!.text = msgObject
                        errorLayout!!.visibility = View.VISIBLE
                        cancelButton!!.visibility = View.GONE
                        upgradeButton!!.text = "确定"
                        upgradeButton!!.requestFocus()
                        // From here on, a click on the upgrade button closes the screen through
                        // onUpgradeClicked.
                        errorShown = true
                        EventTracker.trackEvent("upgrade_error", "type", msgObject)
                    }
                }
            }
        }
    }

    class DownloadException(message: String?) : Exception(message)

    /**
     * The task runs in three stages. onPreExecute on the main thread picks the target path and
     * checks the network and free space. doInBackground then connects, writes and verifies the
     * file. Any error sent through postMessage sets cancelled, which makes the later checks in
     * doInBackground return early.
     */
    private class DownloadTask(private val upgradeInfo: BiliUpgradeInfo, private val handler: UpdateHandler?) : AsyncTask<Any, Any, Any?>() {

        /**
         * Volatile because postMessage can set it on the main thread during onPreExecute while
         * doInBackground reads it on the worker thread.
         */
        @Volatile
        private var cancelled = false
        /**
         * Assigned in onPreExecute. If onPreExecute stops earlier, the error it posts sets
         * cancelled, so doInBackground returns before reading this.
         */
        private lateinit var downloadPath: String

        private var connectivityManager: ConnectivityManager? = null

        /**
         * 下载文件写入
         */
        private fun writeStream(path: String, inputStream: BufferedInputStream, size: Long): String? {
            // Reads in 16 KiB chunks.
            val buffer = ByteArray(1024 * 16)
            var lock: FileLock? = null
            var file: RandomAccessFile? = null
            try {
                // In "rwd" mode, writes to the file content go to the device synchronously.
                // Seeking to the end appends; doInBackground deletes any old file first, so
                // writing normally starts at zero.
                file = RandomAccessFile(path, "rwd")
                lock = file.channel.lock()
                file.seek(file.length())
                var writeSize = 0L
                var lastProgressTime = System.nanoTime()
                while (true) {
                    val count = inputStream.read(buffer)
                    if (count == -1 || cancelled || isCancelled) {
                        break
                    }
                    file.write(buffer, 0, count)
                    writeSize += count
                    val now = System.nanoTime()
                    // Progress is sent at most once per 0.9 s. For example, with size 50,000,000
                    // and 12,500,000 bytes written, 100*12,500,000/50,000,000 = 25 is posted. A
                    // size of zero or less skips progress and avoids dividing by zero.
                    if (size > 0 && now - lastProgressTime > 900_000_000L) {
                        postMessage(MESSAGE_WHAT_PROGRESS, (100 * writeSize / size).toInt())
                        lastProgressTime = now
                    }
                }
                // 100 is posted even when the stream ended short; the length check in
                // doInBackground catches that afterwards.
                if (!cancelled) {
                    postMessage(MESSAGE_WHAT_PROGRESS, 100)
                }
            } catch (e: InterruptedIOException) {
                BLog.i("DownloadTask", "skip write file!")
                // Errors are returned as text rather than thrown. doInBackground turns a non-empty
                // return value into a DownloadException.
                return e.toString()
            } catch (e: IOException) {
                BLog.e("DownloadTask", e.toString())
                return e.toString()
            } finally {
                AppUtils.closeQuietly(inputStream)
                AppUtils.closeQuietly(file)
                AppUtils.releaseLock(lock)
            }
            return null
        }

        private fun postMessage(what: Int, any: Any?) {
            // Once the AsyncTask is cancelled, for example from onDestroy, no more messages reach
            // the handler.
            if (handler == null || isCancelled) {
                return
            }
            // 出错后停止后续下载
            if (what == MESSAGE_WHAT_ERROR) {
                // Setting cancelled stops the write loop and every cancelled check in
                // doInBackground, so one error message ends the download.
                cancelled = true
            }
            val message = Message.obtain()
            message.what = what
            message.obj = any
            handler.sendMessage(message)
        }

        private fun verifyMd5(file: File, md5: String?): Boolean {
            // With no expected checksum, verification passes.
            if (TextUtils.isEmpty(md5)) {
                return true
            }
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(file)
                val digest = MessageDigest.getInstance("MD5")
                val buffer = ByteArray(1024 / 8)
                while (true) {
                    val length = fis.read(buffer)
                    if (length < 0) {
                        break
                    }
                    digest.update(buffer, 0, length)
                }
                // Compares the hex-encoded digest case-insensitively. A read failure or a missing
                // algorithm counts as a mismatch.
                return md5.equals(HexEncoder.encode(digest.digest()), ignoreCase = true)
            } catch (e: IOException) {
                BLog.e("DownloadTask", e.toString())
                return false
            } catch (e: NoSuchAlgorithmException) {
                BLog.e("DownloadTask", e.toString())
                return false
            } finally {
                AppUtils.closeQuietly(fis)
            }
        }

        override fun doInBackground(vararg params: Any): Any? {
            var inputStream: BufferedInputStream? = null
            try {
                if (cancelled) {
                    return null
                }
                postMessage(MESSAGE_WHAT_START, null)

                // Any old file at the path is removed, so the append in writeStream starts from an
                // empty file.
                val downloadFile = File(downloadPath)
                if (downloadFile.exists()) {
                    downloadFile.delete()
                }

                // Only http and https are accepted. Any other protocol leaves connection null and
                // ends in an error.
                val url = URL(ServiceGenerator.resolve(upgradeInfo.apkUrl))
                var connection: HttpURLConnection? = null
                val protocol = url.protocol
                if (TextUtils.equals(protocol, "https")) {
                    connection = url.openConnection() as HttpsURLConnection
                } else if (TextUtils.equals(protocol, "http")) {
                    connection = url.openConnection() as HttpURLConnection
                }
                if (connection == null) {
                    throw DownloadException("无效的网络连接")
                }

                if (cancelled) {
                    return null
                }

                connection.requestMethod = "GET"
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.instanceFollowRedirects = true
                connection.doInput = true
                connection.doOutput = false
                // Reading responseCode sends the request. Redirects are followed first, so the
                // code and content type checked below come from the final response.
                val code = connection.responseCode
                if (cancelled) {
                    return null
                }

                if (code == HttpURLConnection.HTTP_OK) {
                    val contentType = connection.contentType
                    // Only these two exact content types are accepted; a value with added
                    // parameters, such as a charset, fails this comparison.
                    if (!TextUtils.equals("application/vnd.android.package-archive", contentType)
                            && !TextUtils.equals("application/octet-stream", contentType)) {
                        throw DownloadException("下载文件类型异常")
                    }
                } else {
                    throw DownloadException("网络连接失败${code}")
                }

                try {
                    inputStream = BufferedInputStream(connection.inputStream)
                } catch (e: IOException) {
                    throw DownloadException("获取网络数据流失败$e")
                }

                if (cancelled) {
                    return null
                }

                val errorMsg = writeStream(downloadPath, inputStream, upgradeInfo.fileSize)
                if (!TextUtils.isEmpty(errorMsg)) {
                    throw DownloadException(errorMsg)
                }

                // The file length must equal the advertised fileSize exactly, so a truncated or
                // interrupted write fails here.
                if (downloadFile.length() != upgradeInfo.fileSize) {
                    throw DownloadException("下载文件大小异常，请重新下载")
                }

                if (!verifyMd5(downloadFile, upgradeInfo.apkMd5)) {
                    throw DownloadException("下载文件检查异常，请重新下载")
                }

                postMessage(MESSAGE_WHAT_SUCCEED, downloadPath)
            } catch (e: MalformedURLException) {
                // MalformedURLException is a subclass of IOException, so it must be caught before
                // the general IOException branch to get its own message.
                postMessage(MESSAGE_WHAT_ERROR, "下载链接异常")
            } catch (e: IOException) {
                postMessage(MESSAGE_WHAT_ERROR, e.message ?: e.toString())
            } catch (e: DownloadException) {
                postMessage(MESSAGE_WHAT_ERROR, e.message)
            } finally {
                AppUtils.closeQuietly(inputStream)
            }
            return null
        }

        override fun onPreExecute() {
            // The target directory is the app's external "update" directory, then the public
            // Downloads directory. If the chosen one reports zero free space, the app cache
            // directory is used instead.
            var availableDir = MainApplication.getInstance().getExternalFilesDir("update")
            //外部文件目录不可用时改用下载目录
            if (availableDir == null || TextUtils.isEmpty(availableDir.absolutePath)) {
                availableDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            }
            if (availableDir != null) {
                val size = StorageUtils.getAvailableSize(availableDir.absolutePath)
                // A reported size of zero counts as unusable storage.
                if (size == 0L) {
                    availableDir = null
                }
            }
            val downloadDir = if (availableDir != null) {
                if (TextUtils.isEmpty(availableDir.absolutePath)) {
                    MainApplication.getInstance().cacheDir
                } else {
                    availableDir
                }
            } else {
                MainApplication.getInstance().cacheDir
            }

            if (downloadDir == null) {
                postMessage(MESSAGE_WHAT_ERROR, "存储不可用\n请尝试重启设备后重试")
                return
            }

            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }
            val downloadDirPath = downloadDir.absolutePath
            // The file name is always the same, so each download replaces the previous one.
            downloadPath =
                    if (downloadDirPath.endsWith("/")) {
                        "${downloadDirPath}bilibili.apk"
                    } else {
                        "$downloadDirPath${File.separator}bilibili.apk"
                    }

            connectivityManager = MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager?.activeNetworkInfo
            // The space checks run only when the active network is connected. Free space must
            // exceed DOWNLOAD_MIN_SIZE; 104,857,600 bytes or less posts an error.
            if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED) {
                val availableSize = StorageUtils.getAvailableSize(downloadDir.absolutePath)
                if (availableSize == 0L) {
                    postMessage(MESSAGE_WHAT_ERROR, "无外置磁盘\n请尝试重启设备后重试")
                    return
                } else if (availableSize <= DOWNLOAD_MIN_SIZE) {
                    // There is no return here, but postMessage has already set cancelled, so
                    // doInBackground stops at its first check.
                    postMessage(MESSAGE_WHAT_ERROR, "空间不足\n请清理后重试")
                }
            } else {
                postMessage(MESSAGE_WHAT_ERROR, "网络连接不可用\n请连接后重试")
            }
        }

        /**
         * These message codes are shared with UpdateHandler, which switches on them.
         */
        companion object {
            const val MESSAGE_WHAT_START = 0x1
            const val MESSAGE_WHAT_PROGRESS = 0x2
            const val MESSAGE_WHAT_SUCCEED = 0x3
            const val MESSAGE_WHAT_ERROR = 0x4
            /**
             * 100 * 1024 * 1024 = 104,857,600 bytes, compared against the free space reported by
             * StorageUtils.
             */
            private const val DOWNLOAD_MIN_SIZE = 100 * 1024 * 1024

        }
    }
}
