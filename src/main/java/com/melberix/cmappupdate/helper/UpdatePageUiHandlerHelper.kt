/*
 * Runs an app-update page: a subclass supplies the views, toasts and UI reactions through the
 * abstract hooks, and this base class binds the page, downloads the package and installs it.
 * bindWindow must come first, because it stores the window and activity that findViewById and
 * isShow depend on, then builds the page from UpdateInfoHelper data. startDownload creates one
 * download task whose state, progress and error listeners update the shared downloadList, the
 * notification and the page. When the download completes, the "_downloading" suffix is stripped
 * from the file name, and the file is either installed or the page is reopened. installApp checks
 * that the file exists and, when required, compares md5 values before calling DeviceUtils.install.
 */
package com.melberix.cmappupdate.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.Window
import com.melberix.cmappupdate.CMAppUpdateHelper
import com.melberix.cmappupdate.R
import com.melberix.cmappupdate.model.custom.UpdateInfoModel
import com.melberix.cmappupdate.ui.CMUpdateActivity
import com.melberix.cmappupdate.utils.DeviceUtils
import com.melberix.cmappupdate.utils.LogUtils
import com.prinetia.xzz.utils.NetworkHelper
import com.melberix.cmdownload.CMSimpleDownloadHelper
import com.melberix.cmdownload.constant.CMDownloadState
import com.melberix.cmdownload.listener.CMDownloadErrorListener
import com.melberix.cmdownload.listener.CMDownloadProgressChangeListener
import com.melberix.cmdownload.listener.CMDownloadStateChangeListener
import com.melberix.cmdownload.utils.CMDownloadUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

abstract class UpdatePageUiHandlerHelper {

    /**
     * Set to 0 by every startDownload call; volatile makes each write visible to other threads.
     */
    @Volatile
    private var retryCount: Int = 0

    private val MAX_RETRY_COUNT: Int = 3

    private var window: Window? = null

    private var activity: Activity? = null

    private var task: CMSimpleDownloadHelper? = null

    private var notificationHelper: NotificationHelper? = null

    /**
     * Starts at -1 so the first reported progress, even 0, counts as a change and is forwarded;
     * getCurrentProgress returns -1 until then.
     */
    private var lastProgress: Int = -1

    /**
     * Holds URLs added on task start and removed on cancel, complete or error; canDownload reads
     * it.
     */
    private var downloadList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()//正在下载的url列表


    /**
     * 绑定布局以及activity
     */
    fun bindWindow(window: Window, activity: Activity) {
        // Window and activity are stored before initView so that findViewById already works inside
        // the subclass's initView.
        this.window = window
        this.activity = activity
        initView()
        // Model built from the force flag, version name and description; the same construction
        // reopens the page after a lost file, an md5 mismatch or a download error.
        onShowUpdateUi(
            UpdateInfoModel(
                UpdateInfoHelper.isForceUpdate,
                UpdateInfoHelper.newVersionName,
                UpdateInfoHelper.updateDesc
            ),
            UpdateInfoHelper.localUpdateInfo
        )
    }

    /**
     * 升级页面是否展示
     */
    fun isShow() = activity != null


    /**
     * 根据id查找
     */
    fun <T : View> findViewById(id: Int): T? {
        // Returns null before bindWindow and after cancelUpdate or downloadBackground clear the
        // window.
        return window?.findViewById(id)
    }


    /**
     * 取消更新
     * @param finishActivity Boolean 非强制更新时是否关闭更新页面
     */
    fun cancelUpdate(finishActivity: Boolean=true) {

        // The task is cancelled and the notification removed even for a forced update; only
        // closing the page is restricted below.
        task?.cancel()
        notificationHelper?.removeNotification()

        // A forced update keeps the page open whatever finishActivity says; clearing activity
        // makes isShow return false.
        if (!UpdateInfoHelper.isForceUpdate && finishActivity) {
            activity?.finish()
            activity = null
            window = null
            LogUtils.log("取消更新")
        }
    }

    /**
     * 后台下载
     * 通知栏展示下载进度，并关闭更新页面
     */
    fun downloadBackground() {
        LogUtils.log("文件后台下载，通知栏显示进度")
        val data = UpdateInfoHelper.localUpdateInfo
        // For example, newVersion "2.1.0" gives the title "V2.1.0正在下载".
        val title="V" + data?.get("newVersion") + "正在下载"
        notificationHelper=NotificationHelper().apply {
            // The last argument is the package name joined directly with
            // CMAppUpdateHelper.channel.
            initNotification( CMAppUpdateHelper.context,title,data?.get("newVersion") ?: "",
                DeviceUtils.getPackageName(CMAppUpdateHelper.context) +
                        CMAppUpdateHelper.channel)
        }

        // With activity cleared, isShow is false, so on completion the download listener takes its
        // page-not-shown branch.
        activity?.finish()
        activity = null
        window = null

    }

    /**
     * 安装apk
     * 执行安装方法之前，会验证文件是否被删除；本地md5已计算且需要校验时，md5跟接口返回的一致才安装,不一致就会删除文件。需要重走流程
     */
    fun installApp(filePath: String=UpdateInfoHelper.localDownloadFilePath) {
        // If the file is gone, a toast is shown and the page is rebuilt, and no install is
        // attempted.
        if (!File(UpdateInfoHelper.localDownloadFilePath).exists()) {
            // 文件被删除了
            LogUtils.log("本地文件被删除，需要重新走流程")
            showToast(CMAppUpdateHelper.context.getString(R.string.cm_app_update_file_lost))
            // 重新走一遍流程
            onShowUpdateUi(
                UpdateInfoModel(
                    UpdateInfoHelper.isForceUpdate,
                    UpdateInfoHelper.newVersionName,
                    UpdateInfoHelper.updateDesc
                ),
                UpdateInfoHelper.localUpdateInfo
            )
            return
        }

        LogUtils.log("安装apk")
        LogUtils.log("本地文件md5：" + UpdateInfoHelper.localFileMd5)
        LogUtils.log("接口返回md5：" + UpdateInfoHelper.md5)

        // An empty local md5 means it has not been computed yet, so the file is installed
        // unchecked.
        if (TextUtils.isEmpty(UpdateInfoHelper.localFileMd5)) {
            LogUtils.log("本地文件md5未计算完 忽略校验，进行安装")
            DeviceUtils.install(CMAppUpdateHelper.context, filePath)
        } else {
            if (UpdateInfoHelper.isNeedCheckMd5) {
                // The comparison ignores case, so "AB12" matches "ab12".
                if (UpdateInfoHelper.localFileMd5.equals(UpdateInfoHelper.md5, true)) {
                    LogUtils.log("md5校验成功，进行安装")
                    DeviceUtils.install(CMAppUpdateHelper.context, filePath)

                }
                else {
                    LogUtils.log("md5校验失败，删除本地文件，引导用到重新下载文件")
                    // The mismatched file is deleted so the next attempt downloads it again.
                    val file = File(filePath)
                    if (file.exists()) {
                        file.delete()
                    }
                    showToast(CMAppUpdateHelper.context.getString(R.string.cm_app_update_md5_check_fail))
                    // 重新走一遍流程
                    onShowUpdateUi(
                        UpdateInfoModel(
                            UpdateInfoHelper.isForceUpdate,
                            UpdateInfoHelper.newVersionName,
                            UpdateInfoHelper.updateDesc
                        ),
                        UpdateInfoHelper.localUpdateInfo
                    )
                }
            }
            else {
                // The md5 is known but checking is turned off, so the file is installed directly.
                DeviceUtils.install(CMAppUpdateHelper.context, filePath)
            }
        }
    }

    /**
     * 是否可以下载：没有正在下载的任务，或该url正在下载中
     */
    fun canDownload(url: String?) = if (downloadList.isEmpty()) true else downloadList.contains(url)

    /**
     * 开始下载
     */
    fun startDownload() {
        LogUtils.log("开始下载文件")
        retryCount = 0
        val pkgUrl=UpdateInfoHelper.pkgUrl

        // The task writes to getFileName(pkgUrl) plus "_downloading", and the completion branch
        // removes that suffix.
        task = CMSimpleDownloadHelper().run {
            this.createTask(
                pkgUrl,
                CMDownloadUtils.getFileName(pkgUrl)+"_downloading"
            )
                .addStateChangeListener(object : CMDownloadStateChangeListener {
            override fun onStateChange(state: CMDownloadState) {
                when (state) {
                    CMDownloadState.STATE_TASK_START -> {
                        // The duplicate guard keeps a single entry, so one remove call clears the
                        // URL.
                        if (!downloadList.contains(pkgUrl)) {
                            downloadList.add(pkgUrl)
                        }
                        LogUtils.log("开始下载:${pkgUrl}")
                    }
                    CMDownloadState.STATE_TASK_CANCEL -> {
                        downloadList.remove(pkgUrl)
                        LogUtils.log("取消下载:${pkgUrl}")
                    }
                    CMDownloadState.STATE_TASK_COMPLETE -> {
                        downloadList.remove(pkgUrl)
                        LogUtils.log("下载完成:${pkgUrl}")

                        // 回调给页面
                        try {
                            // The success callback runs before the file is renamed and before the
                            // local path is updated.
                            CMAppUpdateHelper.downloadSuccessCallback?.invoke()

                            // 去掉临时文件名后缀，重命名为最终文件
                            val fileLocalPath=task?.getDownloadFile()?.path?.
                            replace("_downloading","")?:""
                            UpdateInfoHelper.localDownloadFilePath=   fileLocalPath
                            val oldFile = File(task?.getDownloadFile()?.path!!)
                            val newFile = File(fileLocalPath)
                            oldFile.renameTo(newFile)
                        } catch (e: Throwable) {

                        }

                        LogUtils.log("文件下载完成，本地存储路径为：" + UpdateInfoHelper.localDownloadFilePath)

                        // If the page is showing, either compute the md5 and then install and
                        // close, or compute it and let the subclass show success.
                        if (isShow()) {
                            // 是否立即安装包
                            if (UpdateInfoHelper.isImmediatelyInstallApp) {
                                UpdateInfoHelper.calcuFileMd5 {
                                    installApp()
                                    // Run inside the md5 callback after installApp, so the install
                                    // sees the computed md5; the page then closes unless the
                                    // update is forced.
                                    cancelUpdate()
                                }
                            } else {
                                UpdateInfoHelper.calcuFileMd5()
                                downloadSuccess()
                            }
                        }
                        else {
                            // If the page is closed, it is relaunched only when the app is in
                            // front or the update is forced; in landscape, a pending flag is set
                            // instead.
                            if (CMAppUpdateHelper.lifecycleHandler?.isAppInFront == true ||  UpdateInfoHelper.isForceUpdate) {
                                if ( CMAppUpdateHelper.lifecycleHandler?.isAppInLandscape == true) {
                                    LogUtils.log("当前在横屏状态,不显示安装页面")
                                    CMAppUpdateHelper.lifecycleHandler?.hasPaddingIntent = true
                                } else {
                                    LogUtils.log("当前在非横屏状态,显示安装页面")
                                    CMUpdateActivity.start( CMAppUpdateHelper.context, 1)
                                }
                            }
                        }

                        //下载完成 清空通知栏
                        notificationHelper?.onDestroy()
                    }
                    else -> {

                    }
                }
            }
        }).addProgressChangeListener(object : CMDownloadProgressChangeListener {
            override fun progressChange(progress: Int, downloadSpeed: String,downloaded: Long, total: Long) {
                // Only integer progress changes are forwarded, so repeated callbacks with the same
                // percent do not reach the UI or the notification.
                if (lastProgress != progress) {
                    onProgressChange(progress, downloadSpeed)
                    lastProgress = progress
                    //通知栏显示进度
                    notificationHelper?.onProgressChange(progress,task?.getTaskId() ?: 0)
                    LogUtils.log("文件下载中，当前下载进度：" + lastProgress)
                }
            }
        }).addErrorListener(object : CMDownloadErrorListener {
            override fun onError(errMsg: String) {
                LogUtils.log("下载出错了，原因：$errMsg")
                // Removing the URL lets canDownload accept any URL again.
                downloadList.remove(pkgUrl)
                notificationHelper?.onDestroy()
                // The toast text depends on connectivity: a check-network message when offline,
                // otherwise a generic download error.
                if (!NetworkHelper.isConnect(CMAppUpdateHelper.context)) {
                    showToast(CMAppUpdateHelper.context.getString(R.string.cm_app_update_check_network))
                } else {
                    showToast(CMAppUpdateHelper.context.getString(R.string.cm_app_update_download_err))
                }

                // The page is rebuilt so the user can start the download again.
                onShowUpdateUi(
                    UpdateInfoModel(
                        UpdateInfoHelper.isForceUpdate,
                        UpdateInfoHelper.newVersionName,
                        UpdateInfoHelper.updateDesc
                    ),
                    UpdateInfoHelper.localUpdateInfo
                )
            }
        }).start()
        }

    }

    /**
     * 通知栏被点击
     */
    abstract fun clickNotification()



    /**
     * 当前进度
     */
    fun getCurrentProgress() = lastProgress

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * ui更新
     * @param model UpdateInfoModel
     * @param localModel Map<String, String>?
     */
    abstract fun onShowUpdateUi(model: UpdateInfoModel, localModel: Map<String, String>?)

    /**
     *  立即下载
     */
    abstract fun immediatelyDownloadFile()

    /**
     * 下载进度改变
     */
    abstract fun onProgressChange(progress: Int, speed: String)


    /**
     * 下载成功
     */
    abstract fun downloadSuccess()


    /**
     * The context defaults to the application context held by CMAppUpdateHelper.
     */
    abstract fun showToast(content: String,context: Context=CMAppUpdateHelper.context)

}
