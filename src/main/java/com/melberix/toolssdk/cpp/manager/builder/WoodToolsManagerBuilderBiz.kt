/*
 * Adds business options on top of the base builder: the safe-area top bar flag, camera prepare and
 * close callbacks, the entry source, and the Python project's user agent and upload settings. They
 * follow the same chainable set and get pattern. The safe-area flag and autoSaveToRemoteServer
 * default to true, and every other field stays null until it is set.
 */
package com.melberix.toolssdk.cpp.manager.builder

import com.melberix.toolssdk.utils.ExtLog
import okhttp3.Interceptor

abstract class WoodToolsManagerBuilderBiz : WoodToolsManagerBuilderBase() {

    /** 是否开启安全区域顶部导航栏高度 */
    @JvmField
    var enableSafeAreaTopBarHeight = true

    /**
     * The listener receives a (Boolean) -> Unit and reports its result by invoking it.
     */
    @JvmField
    var cameraPrepareListener: (((Boolean) -> Unit) -> Unit)? = null
    @JvmField
    var cameraCloseCallback: (() -> Unit)? = null

    /**
     * Backing field for setEnterFrom and getEnterFrom, despite the different spelling.
     */
    @JvmField
    var enterForm: String? = null

    /** Python 项目使用的 UserAgent */
    @JvmField
    var userAgentPython: String? = null

    @JvmField
    var interceptors: List<Interceptor>? = null

    @JvmField
    var projectName: String? = null

    @JvmField
    var baseUrl: String? = null

    /** 是否自动保存到远端服务器 */
    @JvmField
    var autoSaveToRemoteServer: Boolean = true

    fun getInterceptors(): List<Interceptor>? {
        return interceptors
    }

    fun getProjectName(): String? {
        return projectName
    }

    fun getBaseUrl(): String? {
        return baseUrl
    }

    open fun isEnabledSafeAreaTopBarHeight(): Boolean {
        return enableSafeAreaTopBarHeight
    }

    override fun enableSafeAreaTopBarHeight(enable: Boolean): IWoodToolsManagerBuilderBase {
        this.enableSafeAreaTopBarHeight = enable
        return this
    }

    override fun setCameraPrepareListener(cameraPrepareListener: (((Boolean) -> Unit) -> Unit)?): IWoodToolsManagerBuilderBase {
        this.cameraPrepareListener = cameraPrepareListener
        return this
    }

    open fun getCameraPrepareListener(): (((Boolean) -> Unit) -> Unit)? {
        return cameraPrepareListener
    }

    /**
     * Only the web view stored at call time receives the callback. A view attached later does not
     * get it from this call, though the stored value can still be read back.
     */
    override fun setCameraCloseCallback(cameraCloseCallback: (() -> Unit)?): IWoodToolsManagerBuilderBase {
        this.cameraCloseCallback = cameraCloseCallback

        // 同步给当前的WebView
        this.getToolsWebView()?.setCameraCloseCallback(cameraCloseCallback)

        return this
    }

    open fun getCameraCloseCallback(): (() -> Unit)? {
        return cameraCloseCallback
    }

    open fun getEnterFrom(): String? {
        return enterForm
    }

    override fun setEnterFrom(enterForm: String?): IWoodToolsManagerBuilderBase {
        this.enterForm = enterForm
        return this
    }

    /**
     * A fixed IDE token is appended after a space. Because the value is rebuilt from the argument
     * each time, repeated calls replace it instead of stacking the token.
     */
    override fun bindUserAgentPython(userAgent: String): IWoodToolsManagerBuilderBase {
        this.userAgentPython =
            userAgent + " CMWoodIde/3.22.0-SNAPSHOT"
        return this
    }

    fun getUserAgentPython(): String? {
        return userAgentPython
    }

    /**
     * All three values are set together. The log line records the project name, the base URL and
     * the number of interceptors.
     */
    override fun setUploadConfigPython(
        interceptors: List<Interceptor>,
        projectName: String,
        baseUrl: String,
    ): IWoodToolsManagerBuilderBase {
        this.interceptors = interceptors
        this.projectName = projectName
        this.baseUrl = baseUrl
        ExtLog.dPythonPhoto("设置上传参数：$projectName,$baseUrl,${interceptors.size}")
        return this
    }
}
