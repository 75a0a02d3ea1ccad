/*
 * Hosts the tool environment for block-based programming and relays its load and session callbacks
 * to the host app. Each listener callback is posted through mainHandler, and tracking goes through
 * the log event manager. Load failures and session events are also sent to ReportManager. The
 * nested Builder makes a CMToolsManager2, copies its settings into it and into the shared
 * companion state, then runs initConfig. Only after that does it create the log event manager and
 * record user data, so tracking works only when a context was supplied.
 */
package com.melberix.toolssdk.cpp.manager

import android.content.Context
import com.melberix.toolssdk.cpp.manager.builder.WoodToolsManagerBuilder
import com.melberix.toolssdk.cpp.manager.business.CppToolsManagerBusiness
import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.manager.compan.CMToolsManagerCompanionBiz
import com.melberix.toolssdk.evolving.manager.compan.CMToolsManagerCompanionImpl
import com.melberix.toolssdk.evolving.manager.logevent.CTLogEventManager
import com.melberix.toolssdk.func.logevent.ToolSDKLogEventUtils
import com.melberix.toolssdk.func.logevent.WorkLogEventUtils
import com.melberix.toolssdk.manager.ReportManager
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog

/**
 * 积木编程环境使用的ToolsManager
 */
@Suppress("TooManyFunctions")
open class WoodToolsManager: CppToolsManagerBusiness() {

    /**
     * Stays null until createLogEventManager runs. Until then, every tracking call made through
     * getLogEventManager()?. is skipped.
     */
    @JvmField
    var logEventManager: CTLogEventManager? = null

    /**
     * 默认initConfig, 由子类重写扩展，通过super调用
     */
    override fun initConfig(context: Context): ICppToolsManager {
        // Subclasses extend this through super; returning this lets the call be chained.
        super.initConfig(context)
        return this
    }

    override fun toolLoadDidStart() {
        // If mainHandler is null, the session listener is never told the load started.
        mainHandler?.post {
            getSessionListener()?.toolLoadDidStart()
        }
        // A missing lastLoadUrl is logged as an empty string.
        WorkLogEventUtils.loadStart(lastLoadUrl ?: "");
    }

    override fun toolLoadDidFinish() {
        // Only the ROKI tool type pushes user data after loading. A missing userId is sent as -1L,
        // and both outcomes are only logged.
        if (toolsData?.toolType == "ROKI") {
            // ROKI
            setUserData(
                    userData?.token,
                    userData?.userId ?: -1L,
                    userData?.username,
                    {
                        ExtLog.dKNRokie("setUserData成功")
                    },
                    { _: Int, _: String? ->
                        ExtLog.dKNRokie("setUserData失败")
                    }
            )
        }
        mainHandler?.post {
            getSessionListener()?.toolLoadDidFinish()
        }
        // Uses the same event key as the failure path in toolLoadDidFail, so each load ends in one
        // success or one fail record.
        getLogEventManager()?.addTrackEventSuccess("ct_sdk_work_loading")
    }

    override fun toolLoadDidFail(toolsError: IResult<ToolsError>, e: Exception?) {
        mainHandler?.post {
            getSessionListener()?.toolLoadDidFail(toolsError, e)
        }
        // The error report is sent even when no session listener is set.
        sendErrorReport(toolsError, e)

        // The failure reason prefers the error body's message, then the exception text, else null.
        getLogEventManager()?.addTrackEventFail("ct_sdk_work_loading",
                toolsError.body?.message ?: e?.toString())
    }

    override fun toolSessionEvent(arg: ToolsEvent) {
        // For example, an event named "UI" whose value has type WEBCAM_STATUS and value turn_off
        // runs cameraCloseCallback at once, before the listener post.
        val isWebcamStatus = arg.value?.get("type") == "WEBCAM_STATUS"
        val webcamStatus = arg.value?.get("value")
        // 第三方通知页面移除摄像头
        if (arg.name == "UI" && isWebcamStatus && webcamStatus == "turn_off") {
            cameraCloseCallback?.invoke()
            ExtLog.dCamera("通知业务方，已关闭积木摄像头")
        }
        mainHandler?.post {
            getSessionListener()?.toolSessionEvent(arg)
        }
        // Every session event is reported together with the companion's common report data.
        ReportManager.sendCollectionReport(
                "event事件通知",
                "$arg, ${WoodToolsManager.getCommonReportData()}",
                "toolSessionEvent")
    }


    /**
     * 横竖屏切换
     */
    override fun changePageOrientation(option: DeviceOption): Boolean {
        // Returns false when no orientation listener is registered, so the change counts as not
        // handled.
        return getOrientationChangeListener()?.changeOrientation(option) ?: false
    }

    /**
     * 创建埋点管理器
     */
    open fun createLogEventManager() {
        logEventManager = CTLogEventManager()
    }

    override fun getLogEventManager(): CTLogEventManager? {
        return logEventManager
    }

    /**
     * ToolsBuilder
     */
    open class Builder: WoodToolsManagerBuilder() {
        /**
         * Adds only a log line before building.
         */
        override fun build2(): CMToolsManager2 {
            ExtLog.dSDK("tool sdk build2")
            return build()
        }

        override fun build(): CMToolsManager2 {
            // Copies the view, listeners, data and callbacks into the new manager before any
            // initialization runs.
            val manager = CMToolsManager2()
            manager.setWRCppView(getToolsWebView())
            manager.getWRCppView()?.setToolsManager(manager)
            manager.setSessionListener(getSessionListener())
            manager.setOrientationListener(getOrientationListener())
            manager.enableSafeAreaTopBarHeight(isEnabledSafeAreaTopBarHeight())
            manager.setToolsData(toolsData)
            manager.setUserData(userData)
            manager.setCookieData(getCookieData())
            manager.setCameraCloseCallback(cameraCloseCallback)
            manager.setCameraPrepareListener(cameraPrepareListener)

            // These companion fields are shared state, so each build overwrites values left by an
            // earlier build.
            WoodToolsManager.userData = userData
            WoodToolsManager.toolsData = toolsData
            WoodToolsManager.cookieData = getCookieData()

            // initConfig runs only when the builder has a context.
            context?.let {
                manager.initConfig(it)
            }

            // 埋点公共属性初始化
            context?.let {
                ToolSDKLogEventUtils.setCommonProperties(it, CMToolsAppUtils.isPad(it))
                // Without a context no log event manager exists, so reportUserData below records
                // nothing.
                manager.createLogEventManager()
            }
            // user data 统计
            reportUserData(manager, userData)

            // 入口 标识
            manager.setEnterFrom(getEnterFrom())

            // 特殊处理 python
            if (CTEnvUrlUtils.isWorkPyt(toolsData?.toolType)) {
                // Python tools also get a user agent, a Python manager and, if configured, upload
                // settings.
                pythonBuild(this, manager)
            }

            return manager
        }

        fun pythonBuild(builder: WoodToolsManagerBuilder, manager: WoodToolsManager) {
            manager.bindUserAgentPython(builder.userAgentPython)
            manager.initPythonManager()

            setPythonUploadConfig(manager)
        }

        fun reportUserData(manager: ICppToolsManager, userData: UserData?) {
            // token 不上报明文，只标识是否存在
            var token: String = if (userData?.token != null) "******" else "null"

            // For example, null userData gives is_user_data_null true, user_token "null" and
            // user_id_2 "null".
            val eventAttrs = mapOf(
                    "is_user_data_null" to (userData == null),
                    "user_token" to token,
                    "user_id_2" to (userData?.userId ?: "null")
            )
            manager.getLogEventManager()?.addTrackEventSuccess("work_user_data", eventAttrs, true)
        }

        fun setPythonUploadConfig(manager: WoodToolsManager) {
            // Upload settings are applied only when interceptors, projectName and baseUrl are all
            // non-null. Otherwise nothing is set.
            interceptors?.let { i ->
                projectName?.let { p ->
                    baseUrl?.let { b ->
                        ExtLog.dPythonPhoto("为manager设置上传参数")
                        manager.setUploadConfigPython(i, p, b)
                    }
                }
            }
        }
    }

    /**
     * Companion members such as userData, toolsData and getCommonReportData are supplied by
     * delegation to CMToolsManagerCompanionImpl.
     */
    companion object : CMToolsManagerCompanionBiz by CMToolsManagerCompanionImpl
}
