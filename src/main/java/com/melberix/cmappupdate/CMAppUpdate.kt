/*
 * Public entry point for app self-update: it initializes the shared helper once, then checks for
 * updates either from a remote request or from a caller-built config. Each check throws until init
 * has run. It then gates the package URL through checkCanDownloadUrl and hands the result and data
 * map to CMAppUpdateHelper. Outcomes reach the caller as integer codes: 0 means handled, 1 means
 * no network and 2 means not handled.
 */
package com.melberix.cmappupdate

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.melberix.cmappupdate.config.AppUpdateConfig
import com.melberix.cmappupdate.model.custom.CustomUpdateConfig
import com.melberix.cmappupdate.request.UpdateRequestHelper
import com.melberix.cmappupdate.utils.LogUtils
import com.prinetia.xzz.utils.NetworkHelper

/**
 * app自更新公共类
 */
object CMAppUpdate {
    /**
     * Set by init and read by every check method, which throws RuntimeException while it is false.
     */
    private var isInit = false

    /**
     * 初始化 必须调用 建议在application实现
     * @param application Application application
     * @param config AppUpdateConfig 自定义配置实体类
     */
    fun init(application: Application, config: AppUpdateConfig) {
        // Only the first call takes effect; later calls, even with a different config, are
        // ignored.
        if (isInit) {
            return
        }
        isInit = true
        CMAppUpdateHelper.init(application, config)
    }

    /**
     * 检查版本更新 - 使用内置UI展示更新提示
     * 如果callback没有返回参数或返回参数为0，则表示检查更新正常
     * @param callback Function1<Int, Unit> 结果回调
     */
    fun checkUpdate(callback: (Int) -> Unit = {}) {
        if (!isInit) {
            throw RuntimeException("请先初始化CMAppUpdate，请在合适的地方调用 CMAppUpdate.init()方法")
        }
        LogUtils.log("检查版本更新")
        if (NetworkHelper.isConnect(CMAppUpdateHelper.context)) {
            // The callback is invoked only when checkCanDownloadUrl passes. When the URL is
            // refused, the toast is the only result and the callback never runs.
            UpdateRequestHelper.getRemoteRequest { result, dataMap ->
                if (checkCanDownloadUrl(dataMap)) {
                    // Code 0 when the helper reports the data map as handled, 2 otherwise.
                    val success = CMAppUpdateHelper.handleUpdateInfo(result, dataMap)
                    if (success) {
                        callback(0)
                    } else {
                        callback(2)
                    }
                }
            }
        } else {
            callback(1)
            LogUtils.log("没有网络，跳过检查更新")
        }
    }

    /**
     * 检查版本更新 - 不使用内置UI，由调用方手动处理更新逻辑
     * 如果onAvailable返回参数为0，则表示检查更新正常
     * @param onAvailable Function2<Int?, CustomUpdateConfig.CustomUpdateData?, Unit>? 检测到需要更新时的回调
     * @param onFail Function2<Int, String, Unit>? 未检测到需要更新时的回调
     */
    fun checkUpdateAvailable(
        onAvailable: ((Int?, CustomUpdateConfig.CustomUpdateData?) -> Unit)?,
        onFail: ((Int, String) -> Unit)?
    ) {
        if (!isInit) {
            throw RuntimeException("请先初始化CMAppUpdate，请在合适的地方调用 CMAppUpdate.init()方法")
        }
        LogUtils.log("检查版本更新")
        if (NetworkHelper.isConnect(CMAppUpdateHelper.context)) {
            UpdateRequestHelper.getRemoteRequest { result, dataMap ->
                if (checkCanDownloadUrl(dataMap)) {
                    val success = CMAppUpdateHelper.handleUpdateInfoV2(
                        result, dataMap
                    )
                    if (success) {
                        // The same data map is converted into CustomUpdateData, so the caller
                        // receives the parsed fields rather than the raw map.
                        onAvailable?.invoke(0, CustomUpdateConfig.CustomUpdateData.fromMap(dataMap))
                    } else {
                        onFail?.invoke(2, "没有更新")
                    }
                }
            }
        } else {
            onFail?.invoke(1, "没有网络，跳过检查更新")
            LogUtils.log("没有网络，跳过检查更新")
        }
    }

    /**
     * 检查更新连接是否可以下载
     */
    fun checkCanDownloadUrl(dataMap: Map<String, String>?): Boolean {
        // Downloading is refused only when pkgUrl is non-empty, a UI handler is configured, and
        // its canDownload returns false. A null map, an empty URL or a missing handler all allow
        // it.
        val canDownLoad = if (!TextUtils.isEmpty(dataMap?.get("pkgUrl"))) {
            if (CMAppUpdateHelper.getConfig()?.updatePageUiHandlerHelper != null) {
                CMAppUpdateHelper.getConfig()?.updatePageUiHandlerHelper?.canDownload(dataMap?.get("pkgUrl")) ?: true
            } else true
        } else {
            true
        }
        if (!canDownLoad) {
            // The toast is posted to the main looper so this method can run on any thread.
            // runCatching discards any exception thrown while posting.
            kotlin.runCatching {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(
                        CMAppUpdateHelper.context,
                        "当前有其他下载任务，请稍后再试~",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            return false
        }
        return true
    }

    /**
     * 检查版本更新
     * 如果callback没有返回参数或返回参数为0，则表示检查更新正常
     * @param callback Function1<Int, Unit> 结果回调
     */
    fun checkUpdate(config: CustomUpdateConfig?, callback: (Int) -> Unit) {
        if (!isInit) {
            throw RuntimeException("请先初始化CMAppUpdate，请在合适的地方调用 CMAppUpdate.init()方法")
        }
        LogUtils.log("检查版本更新")
        // No network check is made on this path; the caller's config stands in for the remote
        // response.
        if (config != null) {
            // Every value is stored as a string, and absent fields get defaults. For example, a
            // null pkgSize becomes "0" and a null needCheckMd5 becomes "true".
            val dataMap = mutableMapOf<String, String>()
            dataMap["versionCode"] = config.updateData?.versionCode?.toString() ?: ""
            dataMap["appName"] = config.updateData?.appName ?: ""
            dataMap["newVersion"] = config.updateData?.newVersion ?: ""
            dataMap["pkgUrl"] = config.updateData?.pkgUrl ?: ""
            dataMap["pkgSize"] = (config.updateData?.pkgSize ?: 0L).toString()
            dataMap["updateDesc"] = config.updateData?.updateDesc ?: ""
            dataMap["md5"] = config.updateData?.md5 ?: ""
            dataMap["versionCode"] = config.updateData?.versionCode?.toString() ?: "0"
            dataMap["forceUpdate"] = config.updateData?.forceUpdate?.toString() ?: "false"
            dataMap["needCheckVersion"] = config.needCheckVersion?.toString() ?: "true"
            dataMap["immediatelyInstallApp"] = config.immediatelyInstallApp?.toString() ?: "false"
            dataMap["needCheckMd5"] = config.needCheckMd5?.toString() ?: "true"
            dataMap["immediatelyDownloadFile"] = config.immediatelyDownloadFile?.toString() ?: "true"
            val canDownLoad = checkCanDownloadUrl(dataMap)
            if (canDownLoad) {
                // result is passed as true because the data came from the caller and not from a
                // request that could fail.
                val success = CMAppUpdateHelper.handleUpdateInfo(true, dataMap)
                if (success) {
                    callback.invoke(0)
                } else {
                    callback.invoke(2)
                }
            }
        } else {
            // A null config reports code 2 without touching the helper.
            callback.invoke(2)
        }
    }

}
