/*
 * Holds the update configuration and Application passed to init, and serves them to the rest of
 * the library through getters. Each getter falls back to an empty or zero value when no config is
 * stored. init validates the config, registers a lifecycle handler on the application, and marks
 * itself initialized so repeated calls do nothing. Update decisions are forwarded unchanged to
 * UpdateInfoHelper.
 */
package com.melberix.cmappupdate

import android.annotation.SuppressLint
import android.app.Application
import com.melberix.cmappupdate.config.AppUpdateConfig
import com.melberix.cmappupdate.helper.UpdateInfoHelper
import com.melberix.cmappupdate.helper.UpdatePageUiHandlerHelper
import com.melberix.cmappupdate.utils.LogUtils
import com.melberix.healthmanager.lifecycle.CMUpdateLifecycleHandler

/**
 * app自更新Helper
 */
internal object CMAppUpdateHelper {
    private var isInit = false
    private var config: AppUpdateConfig? = null
    private var application: Application? = null
    @SuppressLint("StaticFieldLeak")
    internal var lifecycleHandler: CMUpdateLifecycleHandler? = null

    //下载成功的回调
    var downloadSuccessCallback: (() -> Unit)? = null

    /**
     * 初始化
     */
    internal fun init(application: Application, config: AppUpdateConfig?) {
        if (isInit) {
            return
        }
        // The flag is set before validation, so an init call that throws still counts as done, and
        // later init calls return immediately.
        isInit = true
        if (config?.updateLayoutId == 0) {
            throw RuntimeException("请设置更新页面的布局文件")
        }

        // A null config also fails here and throws, because its handler reads as null.
        if (config?.updatePageUiHandlerHelper == null) {
            throw RuntimeException("请配置updatePageUiHandlerHelper")
        }
        this.application = application
        // The handler is registered on the whole application, so it receives lifecycle callbacks
        // for every activity.
        lifecycleHandler = CMUpdateLifecycleHandler()
        application.registerActivityLifecycleCallbacks(lifecycleHandler!!)
        CMAppUpdateHelper.config = config ?: AppUpdateConfig.createEmptyConfig()
        LogUtils.log("AppUpdate组件初始化成功")
    }

    val isDebug: Boolean
        get() = config?.isDebug ?: false

    val pid: String
        get() = config?.pid ?: ""

    fun getUserId(): String {
        return config?.userId ?: ""
    }

    fun getUpdateLayoutId(): Int {
        return config?.updateLayoutId ?: 0
    }

    val notificationIcon: Int
        get() = config?.notificationIcon ?: 0

    val channel: String
        get() = config?.channel ?: ""

    /**
     * Throws NullPointerException if read before init has stored the application.
     */
    val context: Application
        get() = application!!

    fun getUpdatePageUiHandlerHelper(): UpdatePageUiHandlerHelper? =
        config?.updatePageUiHandlerHelper

    /**
     * Both variants forward result and dataMap to UpdateInfoHelper without change.
     */
    fun handleUpdateInfo(result: Boolean, dataMap: Map<String, String>?): Boolean =
        UpdateInfoHelper.handleUpdateInfo(result, dataMap)

    fun handleUpdateInfoV2(result: Boolean, dataMap: Map<String, String>?): Boolean =
        UpdateInfoHelper.handleUpdateInfoV2(result, dataMap)

    internal fun getConfig(): AppUpdateConfig? = config

}
