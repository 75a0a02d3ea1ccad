/*
 * Manages one ToolsWebView session: it builds the load URL, tracks the web view's lifecycle,
 * forwards its callbacks to the host app, and bridges native calls into the page. The Builder
 * creates the instance, links the web view back to it, stores user and tool data in companion
 * properties and runs init, which creates the main-thread handler. The load methods assemble query
 * parameters with getCommonParamsUriBuilder, put the environment base from getEnvUrl in front,
 * record the URL in lastLoadUrl and call loadUrl on the web view. The session callbacks then post
 * to the host listener and send reports that use lastLoadUrl. Companion state such as userData,
 * toolsData, envMode and isInternational is shared by every instance, and userData and notchMargin
 * are mirrored into CMToolsManager2.
 */
package com.melberix.toolssdk.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.func.logevent.ToolSDKLogEventUtils
import com.melberix.toolssdk.func.logevent.WorkLogEventUtils
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.jsapi.OnMessageJsApi
import com.melberix.toolssdk.manager.opt.CMToolsManagerBiz
import com.melberix.toolssdk.manager.opt.CMToolsManagerBuilderBiz
import com.melberix.toolssdk.model.dsbridge.CheckWorkSaveEnableResult
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.module.offlinepackage.CTOfflinePackageUtils
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.CTKNImageDownload
import com.melberix.toolssdk.utils.CTWorkUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.HttpProxyCacheUtil
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import com.melberix.toolssdk.view.ToolsWebView
import com.lanreza.commonui.xpopup.util.KeyboardUtils
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 主要功能：用于管理ToolsWebView
 */
class CMToolsManager private constructor() : CMToolsManagerBiz(), CMToolSessionListener {


    /**
     * Held weakly so the manager does not keep the context or web view alive; once either is
     * collected, every call that goes through these references does nothing.
     */
    private var contextReference: WeakReference<Context>? = null
    var toolsWebViewReference: WeakReference<ToolsWebView>? = null

    /**
     * Created in init on the main looper, so listener callbacks are delivered on the main thread.
     * It stays null if build had no context, and then no session listener callback is ever posted.
     */
    var handler: Handler? = null
        private set

    private var cmToolSessionListener: CMToolSessionListener? = null
    private var cmToolsOrientationChangeListener: CMToolsOrientationChangeListener? = null

    private var onActivityResultCallback: ActivityResultCallback? = null

    /**
     * Set by every load path except loadWorkByLocal. toolLoadDidStart and the loadEnd log read it,
     * so it must be assigned before the web view starts loading.
     */
    private var lastLoadUrl: String? = null

    fun setCmToolSessionListener(cmToolSessionListener: CMToolSessionListener?) {
        this.cmToolSessionListener = cmToolSessionListener
    }

    fun setCmToolsOrientationChangeListener(cmToolsOrientationChangeListener: CMToolsOrientationChangeListener?) {
        this.cmToolsOrientationChangeListener = cmToolsOrientationChangeListener
    }

    fun setOnActivityResultCallback(onActivityResultCallback: ActivityResultCallback?) {
        this.onActivityResultCallback = onActivityResultCallback
    }

    /**
     * Must run before any session callback is expected, because the handler it creates is the only
     * route to the listener. The cache cleanup it starts runs asynchronously, so later steps do
     * not wait for it.
     */
    fun init(context: Context): CMToolsManager {
        contextReference = WeakReference(context)
        handler = Handler(Looper.getMainLooper())
        //清空图片缓存目录
        clearImageCacheDirs(context)
        //记录版本号
        appVersionCode = CMToolsAppUtils.getVersionCode(context).toString()
        CMToolsAppUtils.initAndroidId(context)
        FileCachePathManager.initFilePath(context)
        HttpProxyCacheUtil.init(context)
        return this
    }


    /**
     * Hides the soft keyboard before pausing the web view, using the view as the anchor for the
     * keyboard call.
     */
    fun onStop() {
        toolsWebViewReference?.get()?.run {
            KeyboardUtils.hideSoftInput(this)
            onStop()
        }
    }

    /**
     * Full-screen mode is restored only when the stored context is an Activity; for any other
     * context only the web view resumes.
     */
    fun onResume() {
        (contextReference?.get() as? Activity)?.let {
            //保持全面屏显示
            CMToolsAppUtils.hideSystemUI(it)
        }
        toolsWebViewReference?.get()?.onResume()
    }


    /**
     * Order matters: the audio player receives the context before the reference is cleared, and
     * pending handler messages are removed before the handler is nulled, so queued listener
     * callbacks are dropped rather than run after teardown. Companion data such as userData and
     * toolsData is left as it is.
     */
    fun destroy() {
        ExtLog.dKnRun("触发CMToolsManager的destroy")
        AudioPlayerManager.getPlayer().onDestroy(contextReference?.get())
        toolsWebViewReference?.get()?.destroy()
        contextReference?.clear()
        contextReference = null
        onActivityResultCallback = null
        handler?.removeCallbacksAndMessages(null)
        PermissionManager.destroy()
        HttpProxyCacheUtil.destroy()
        handler = null
        toolsWebViewReference = null
        cmToolSessionListener = null
        cmToolsOrientationChangeListener = null
        lastLoadUrl = null
        CTKNImageDownload.instance.onDestroy()
    }


    fun onPause() {
    }

    /**
     * Forwards to the single registered callback; results are dropped when none is set or after
     * clearActivityResultListener or destroy.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResultCallback?.onActivityResultCallback(requestCode, resultCode, data)
    }

    /**
     * 加载默认用户作品
     * @param sampleId 模板id
     * @param isInternational 是否为国际版(非中国用户，调整为ture)
     * @param type 阶段
     * @param playerType 播放器类型
     */
    fun loadTemplateWork(
        sampleId: String? = null,
        isInternational: Boolean = false,
        type: StageType? = null,
        playerType: PlayerType? = PlayerType.Share
    ) {
        // Builds the entry URL from the shared tool and user data with sampleId added; the
        // companion isInternational is updated only after the URL is built.
        val url = getTemplateUrl(
            toolsData?.toolType,
            userData?.token,
            toolsData?.appId,
            toolsData?.signature,
            sampleId,
            isInternational,
            type,
            playerType,
            contextReference?.get(),
            toolsData?.toolMode
        )
        setPlayerType(playerType)
        CMToolsManager.isInternational = isInternational
        toolsWebViewReference?.get()?.setToolType(toolsData?.toolType)
        lastLoadUrl = url
        // WebViewExtManager is torn down before each new load in every load path that goes through
        // loadUrl.
        WebViewExtManager.destroy()
        toolsWebViewReference?.get()?.loadUrl(url)
        Log.d("加载过程", "final_url:${maskSecrets(url)}")
        ExtLog.dKnLoad("final_url:${maskSecrets(url)}")
    }


    /**
     * 加载喵码序列号定制内容
     * @param miaoCode 模板miaoCode
     * @param isInternational 是否为国际版(非中国用户，调整为ture)
     * @param type 阶段
     * @param playerType 播放器类型
     */
    fun loadMiaoCodeWork(
        miaoCode: String? = null,
        isInternational: Boolean = false,
        type: StageType? = null,
        playerType: PlayerType? = PlayerType.Share
    ) {
        // Same flow as loadTemplateWork, but the extra query parameter is miaoCode instead of
        // sampleId.
        val url = getMiaoCodeUrl(
            toolsData?.toolType,
            userData?.token,
            toolsData?.appId,
            toolsData?.signature,
            miaoCode,
            isInternational,
            type,
            playerType,
            contextReference?.get(),
            toolsData?.toolMode
        )
        setPlayerType(playerType)
        CMToolsManager.isInternational = isInternational
        toolsWebViewReference?.get()?.setToolType(toolsData?.toolType)
        lastLoadUrl = url
        WebViewExtManager.destroy()
        toolsWebViewReference?.get()?.loadUrl(url)
        Log.d("加载过程", "final_url:${maskSecrets(url)}")
        ExtLog.dKnLoad("final_url:${maskSecrets(url)}")
    }

    /**
     * 直接加载完整的URL
     * @param url URL
     */
    fun loadTestFullUrl(url: String) {
        // Loads the given URL as is, with no common parameters, player type, tool type or
        // international flag applied.
        lastLoadUrl = url
        WebViewExtManager.destroy()
        toolsWebViewReference?.get()?.loadUrl(url)
        Log.d("加载过程", "final_url:${maskSecrets(url)}")
        ExtLog.dKnLoad("final_url:${maskSecrets(url)}")
    }

    /**
     * 多种加载模式
     * @param workId 作品Id
     * @param fileUrl 源码url
     * @param courseUrl 课程url
     * @param isInternational 是否为国际版(非中国用户，调整为ture)
     * @param type 阶段
     * @param playerType 播放器类型
     */
    internal fun loadUrl(
        workId: String? = null,
        fileUrl: String? = null,
        courseUrl: String? = null,
        isInternational: Boolean = false,
        type: StageType? = null,
        playerType: PlayerType? = PlayerType.Share
    ) {
        // At most one of workId, fileUrl and courseUrl is not required; each non-empty one is
        // appended, so several can appear in the same URL.
        val url = spliceUrl(
            toolsData?.toolType,
            userData?.token,
            toolsData?.appId,
            toolsData?.signature,
            workId,
            fileUrl,
            courseUrl,
            isInternational,
            type,
            playerType,
            contextReference?.get(),
            toolsData?.toolMode
        )
        setPlayerType(playerType)
        CMToolsManager.isInternational = isInternational
        toolsWebViewReference?.get()?.setToolType(toolsData?.toolType)
        lastLoadUrl = url
        WebViewExtManager.destroy()


        // Only this load path stops the offline package download before loading.
        CTOfflinePackageUtils.stopDownload()
        toolsWebViewReference?.get()?.loadUrl(url)
        Log.d("加载过程", "final_url:${maskSecrets(url)}")
        ExtLog.dKnLoad("final_url:${maskSecrets(url)}")
    }

    /**
     * 按作品id以本地方式加载
     */
    fun loadWorkByLocal(
        workId: Long? = null,
        isInternational: Boolean = false,
        type: StageType? = null,
        playerType: PlayerType? = PlayerType.Share
    ) {
        // Builds only the query part, with no environment base from getEnvUrl, and passes it to
        // loadLocal. lastLoadUrl, player type and the international flag are not updated here.
        val uri: Uri = getCommonParamsUriBuilder(
            toolsData?.toolType,
            userData?.token,
            toolsData?.appId,
            toolsData?.signature,
            isInternational,
            type,
            playerType,
            contextReference?.get(),
            toolsData?.toolMode
        ).apply { workId?.let { appendQueryParameter("workId", it.toString()) } }
            .build()
        toolsWebViewReference?.get()?.loadLocal(0, uri)
    }

    /**
     * 保存作品
     * @param workName 作品名
     * @param success 成功回调
     * @param fail 失败回调
     */
    fun saveWork(workName: String, success: ((SaveResult) -> Unit), fail: ((Int, String) -> Unit)) {
        // If the web view was collected or has no applicationJsApi, neither success nor fail is
        // ever invoked.
        ExtLog.dSaveWork("manager触发保存作品")
        toolsWebViewReference?.get()?.applicationJsApi?.saveWork(workName, success, fail)
    }

    /**
     * 更新webView中的token
     * @param token 登陆token
     * @param userId 用户id
     * @param username 用户名
     */
    fun setUserData(
        token: String?,
        userId: Long,
        username: String?,
        success: () -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // Replaces the shared userData, which is also written to CMToolsManager2, and then pushes
        // it into the page.
        userData = UserData(token, userId, username)
        updateUserToken(success, fail)
    }


    /**
     * 将当前用户数据同步到webView
     */
    fun updateUserToken(success: () -> Unit, fail: (Int, String) -> Unit) {
        // Sends whatever the companion getter returns, which is read from CMToolsManager2, not the
        // value passed to setUserData.
        toolsWebViewReference?.get()?.applicationJsApi?.apply {
            setUserData(CMToolsManager.userData, success, fail)
        }
    }


    override fun toolLoadDidStart() {
        // The listener is called through the handler, but the report and log below run right away
        // on the calling thread.
        handler?.post {
            cmToolSessionListener?.toolLoadDidStart()
        }
        ReportManager.sendCollectionReport("webView开始加载", commonReportData)
        WorkLogEventUtils.loadStart(lastLoadUrl ?: "")
    }

    override fun toolLoadDidFinish() {
        // For the ROKI tool type the user data is pushed again after each load finishes. A missing
        // userId is sent as -1, and both outcomes are only logged.
        if (toolsData?.toolType == "ROKI") {
            setUserData(userData?.token, userData?.userId ?: -1, userData?.username,
                success = {
                    ExtLog.dKNRokie("setUserData成功")
                },
                fail = { code, body ->
                    ExtLog.dKNRokie("setUserData失败")
                })
        }
        handler?.post {
            cmToolSessionListener?.toolLoadDidFinish()
        }
        ReportManager.sendCollectionReport("作品加载完成", commonReportData)

        // The work type comes from the tool data's workType combined with the current player type,
        // and the load is logged as successful.
        var workType = CTWorkUtils.getWorkType(toolsData?.workType, getPlayerType())
        WorkLogEventUtils.loadEnd(lastLoadUrl, true, workType, getEnterFrom())
    }

    override fun toolLoadDidFail(toolsError: IResult<ToolsError>, e: Exception?) {
        // The error body's message is preferred; when it is null the exception's toString is used,
        // and the message is null if there is no exception either.
        var failMsg: String? = toolsError.body?.message
        if (failMsg == null) {
            failMsg = e?.toString()
        }

        handler?.post {
            cmToolSessionListener?.toolLoadDidFail(toolsError, e)
        }
        sendErrorReport(toolsError, e)
        var workType = CTWorkUtils.getWorkType(toolsData?.workType, getPlayerType())
        WorkLogEventUtils.loadEnd(lastLoadUrl, false, workType, getEnterFrom(), failMsg)

    }

    override fun toolSessionEvent(arg: ToolsEvent) {
        // value is a map-like payload; the camera-closed check needs name "UI", type
        // "WEBCAM_STATUS" and value "turn_off" all to match.
        val value = arg.value

        // 收到 UI/type="WEBCAM_STATUS"/value=turn_off 时通知业务方摄像头已关闭
        val isWebCam = value?.get("type") == "WEBCAM_STATUS"
        val isEnd = value?.get("value") == "turn_off"
        if (arg.name == "UI" && isWebCam && isEnd) {
            // Invoked directly on the calling thread, unlike the session listener, which is posted
            // to the handler.
            cameraCloseCallback?.invoke()
            ExtLog.dCamera("通知业务方，已关闭积木摄像头")
        }
        handler?.post {
            cmToolSessionListener?.toolSessionEvent(arg)
        }
        ReportManager.sendCollectionReport("event事件通知", "$arg, $commonReportData")
    }


    fun changePageOrientation(option: DeviceOption): Boolean {
        // Returns false when no orientation listener is registered; otherwise the listener's
        // result is returned.
        return cmToolsOrientationChangeListener?.changeOrientation(option) ?: false
    }

    /**
     * Collects dependencies for build. Builder fields are private copies and reach the manager or
     * the companion only when build runs.
     */
    class Builder : CMToolsManagerBuilderBiz() {
        private var context: Context? = null
        private var toolsWebViewReference: WeakReference<ToolsWebView>? = null

        private var cmToolSessionListener: CMToolSessionListener? = null
        private var cmToolsOrientationChangeListener: CMToolsOrientationChangeListener? = null

        private var userData: UserData? = null
        private var toolsData: ToolsData? = null

        /**
         * 设置context
         */
        fun setContext(contextReference: Context): Builder {
            context = contextReference
            return this
        }

        /**
         * 设置webView
         */
        fun setToolsWebView(toolsWebView: ToolsWebView?): Builder {
            // Wrapped even when null, so a null web view gives a reference that always returns
            // null.
            toolsWebViewReference = WeakReference(toolsWebView)
            return this
        }

        /**
         * 设置生命周期监听 结果监听器
         */
        fun setSessionListener(cmToolSessionListener: CMToolSessionListener?): Builder {
            this.cmToolSessionListener = cmToolSessionListener
            return this
        }

        /**
         * 设置设备方向监听器
         */
        fun setOrientationListener(cmToolsOrientationChangeListener: CMToolsOrientationChangeListener?): Builder {
            this.cmToolsOrientationChangeListener = cmToolsOrientationChangeListener
            return this
        }


        /**
         * 设置用户数据相关参数
         */
        fun setUserData(userData: UserData?): Builder {
            this.userData = userData
            return this
        }

        /**
         * 设置代码库相关参数
         */
        fun setToolsData(toolsData: ToolsData?): Builder {
            this.toolsData = toolsData
            return this
        }

        //设置入口类型
        fun setEnterFrom(enterFrom: String?): Builder {
            super.setEnterFromType(enterFrom)
            return this
        }

        /**
         * 构造cmToolsManager方法
         */
        internal fun build(): CMToolsManager {
            // The instance is wired inside apply, so the unqualified assignments target the
            // manager, while this@Builder reads the builder's values.
            val manager = CMToolsManager()
            manager.apply {
                toolsWebViewReference = this@Builder.toolsWebViewReference
                // Links the web view back to this manager, presumably so its callbacks reach the
                // CMToolSessionListener methods above.
                this@Builder.toolsWebViewReference?.get()?.cmToolsManager = this
                toolsWebViewReference = this@Builder.toolsWebViewReference
                setCmToolSessionListener(this@Builder.cmToolSessionListener)
                setCmToolsOrientationChangeListener(this@Builder.cmToolsOrientationChangeListener)
                // userData and toolsData live in the companion, so building another manager
                // replaces the values that every existing instance sees.
                CMToolsManager.userData = this@Builder.userData
                CMToolsManager.toolsData = this@Builder.toolsData
                // init and the common log properties run only when a context was given; without it
                // the manager has no handler.
                this@Builder.context?.run {
                    init(this)
                    ToolSDKLogEventUtils.setCommonProperties(this, CMToolsAppUtils.isPad(this))
                }
            }
            // Passes the builder's enter-from value to the new instance after wiring is done.
            manager.setEnterFrom(getEnterFrom())
            return manager
        }
    }

    companion object {

        /**
         * Written by the template, miaoCode and loadUrl paths, and read here only by
         * commonReportData.
         */
        private var isInternational = false
        /**
         * When null, no language parameter is added to the load URL.
         */
        var locale: Locale? = null
            private set
        var isDebug = false
            private set


        var toolsData: ToolsData? = null
            private set
        /**
         * Reads always come from CMToolsManager2. The setter stores its own field as well and
         * forwards the value there, so that copy wins on reads.
         */
        var userData: UserData? = null
            get() = CMToolsManager2.userData
            set(value) {
                field = value
                ExtLog.dSDK("manager设置userData")
                CMToolsManager2.userData = field
            }
        /**
         * 刘海高度
         */
        var notchMargin = -1.0f
            get() = CMToolsManager2.notchMargin
            set(value) {
                field = value
                ExtLog.dSDK("manager设置刘海高度")
                CMToolsManager2.notchMargin = field
            }

        var appVersionCode: String? = null

        /**
         * Defaults to TEST. getCommonParamsUriBuilder and getEnvUrl read this field, while
         * getEnvMode and getWorkListUrl read CMToolsManager2.
         */
        private var envMode = CMTEnvMode.TEST

        /**
         * 设置代码库的环境
         */
        fun envMode(envMode: CMTEnvMode) {
            // Updates both the local copy and CMToolsManager2, so the two agree only when the mode
            // is changed through this method.
            this.envMode = envMode
            CMToolsManager2.envMode(envMode)
        }

        fun getEnvMode(): CMTEnvMode {
            return CMToolsManager2.getEnvMode()
        }

        /**
         * 构造上报信息descStr的公共部分
         */
        val commonReportData: String
            get() = "$userData, $toolsData, " +
                    "userLocalCache: ${WebLocalResourceManager.useLocalCache}, " +
                    "isInternational: $isInternational," +
                    ToolSDKLogEventUtils.getDeviceInfoString()

        /**
         * 上报webView异常
         */
        fun sendErrorReport(toolsError: IResult<ToolsError>, e: Exception?) {
            // Combines the error result's string form with the common report data before the
            // report is sent.
            val errorStr = "$toolsError, $commonReportData"
            ReportManager.sendErrorReport(errorStr, e)
        }

        /**
         * 日志输出用：隐藏URL中的token和signature
         */
        private fun maskSecrets(url: String): String {
            // Query values are percent-encoded by Uri.Builder, so the encoded form of each secret
            // is replaced first and the raw form second. For example, a token containing a space
            // appears as %20 in the URL and would not match the raw text.
            var masked = url
            for (secret in listOf(userData?.token, toolsData?.signature)) {
                // Null or empty secrets are skipped, since there is nothing to find and replace
                // for them.
                if (!secret.isNullOrEmpty()) {
                    masked = masked.replace(Uri.encode(secret), "***").replace(secret, "***")
                }
            }
            return masked
        }


        /**
         * 获取作品列表地址
         */
        fun getWorkListUrl(): String {
            // The base is taken from the environment that CMToolsManager2 reports.
            val urlBuilder: StringBuilder = StringBuilder()
            urlBuilder.append(
                when (getEnvMode()) {
                    CMTEnvMode.DEV -> "https://dev-kn.vendor.example" + "/home/"
                    CMTEnvMode.TEST -> "https://test-kn.vendor.example" + "/home/"
                    CMTEnvMode.TEST01 -> "https://test1-kn.vendor.example" + "/home/"
                    CMTEnvMode.TEST02 -> "https://test2-kn.vendor.example" + "/home/"
                    CMTEnvMode.TEST03 -> "https://test3-kn.vendor.example" + "/home/"
                    CMTEnvMode.TEST04 -> "https://test4-kn.vendor.example" + "/home/"
                    CMTEnvMode.TEST05 -> "https://test5-kn.vendor.example" + "/home/"
                    CMTEnvMode.TEST06 -> "https://test6-kn.vendor.example" + "/home/"
                    CMTEnvMode.STAGING -> "https://staging-kn.vendor.example" + "/home/"
                    CMTEnvMode.RELEASE -> "https://kn.vendor.example" + "/home/"
                }
            )
            val uriBuilder: Uri.Builder = Uri.Builder()
            //设置用户token
            val token = userData?.token
            // The query is appended only with a token. A builder with just a query builds to
            // "?token=...", so the result is base + "/home/?token=..."; without a token only the
            // base is returned.
            if (!token.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter("token", token)
                urlBuilder.append(uriBuilder.build().toString())
            }
            return urlBuilder.toString()
        }


        fun getTemplateUrl(
            toolType: String?,
            token: String?,
            appId: String?,
            signature: String?,
            sampleId: String?,
            isInternational: Boolean,
            type: StageType?,
            playerType: PlayerType?,
            context: Context?,
            toolMode: String?

        ): String {
            // Shared parameters come first, so sampleId is always the last query parameter when it
            // is present.
            val uriBuilder: Uri.Builder = getCommonParamsUriBuilder(
                toolType,
                token,
                appId,
                signature,
                isInternational,
                type,
                playerType,
                context,
                toolMode,
            )
            //设置模板id
            if (!sampleId.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter("sampleId", sampleId)
            }
            // The builder has no scheme or path, so it builds to "?toolType=...&..." and is
            // appended directly to the base URL or local file path.
            return getEnvUrl(isInternational, context) + uriBuilder.build()
        }


        fun getMiaoCodeUrl(
            toolType: String?,
            token: String?,
            appId: String?,
            signature: String?,
            miaoCode: String?,
            isInternational: Boolean,
            type: StageType?,
            playerType: PlayerType?,
            context: Context?,
            toolMode: String?
        ): String {
            val uriBuilder: Uri.Builder = getCommonParamsUriBuilder(
                toolType,
                token,
                appId,
                signature,
                isInternational,
                type,
                playerType,
                context,
                toolMode,
            )
            //设置miaoCode
            if (!miaoCode.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter("miaoCode", miaoCode)
            }
            return getEnvUrl(isInternational, context) + uriBuilder.build()
        }

        /**
         * URL路由拼接
         * @param toolType 工具类型
         * @param token 登陆token
         * @param appId appId
         * @param signature
         * @param workId 作品id
         * @param fileUrl 源码url
         * @param courseUrl 课程url
         * @param isInternational 是否为国际版(非中国用户，调整为ture)
         * @param type 阶段
         * @param playerType 播放器类型
         * @param toolMode 小屏状态
         */
        fun spliceUrl(
            toolType: String?,
            token: String?,
            appId: String?,
            signature: String?,
            workId: String?,
            fileUrl: String?,
            courseUrl: String?,
            isInternational: Boolean,
            type: StageType?,
            playerType: PlayerType?,
            context: Context?,
            toolMode: String?
        ): String {
            // Same assembly as getTemplateUrl, with workId, fileUrl and courseUrl added in that
            // order when they are non-empty.
            val uriBuilder: Uri.Builder = getCommonParamsUriBuilder(
                toolType,
                token,
                appId,
                signature,
                isInternational,
                type,
                playerType,
                context,
                toolMode,
            )
            //设置作品id
            if (!workId.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter("workId", workId)
            }
            //设置源代码
            if (!fileUrl.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter("fileUrl", fileUrl)
            }
            //设置course数据
            if (!courseUrl.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter("courseUrl", courseUrl)
            }
            return getEnvUrl(isInternational, context) + uriBuilder.build()
        }


        fun getCommonParamsUriBuilder(
            toolType: String?,
            token: String?,
            appId: String?,
            signature: String?,
            isInternational: Boolean,
            type: StageType?,
            playerType: PlayerType?,
            context: Context?,
            toolMode: String?
        ): Uri.Builder {
            // toolType falls back to "EXAMPLE" when null, so toolType is always the first
            // parameter. The token, appId and signature parameters are added only when non-empty.
            val uriBuilder: Uri.Builder = Uri.Builder()
                .appendQueryParameter("toolType", toolType ?: "EXAMPLE")
            //设置用户token
            if (!token.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter("token", token)
            }
            //设置appId
            if (!appId.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter("appId", appId)
            }
            //设置signature
            if (!signature.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter("signature", signature)
            }
            // Locale.CHINA (zh_CN) and Locale.CHINESE (zh) map to ZhCN; any other locale,
            // including zh_TW, maps to EnUS; null adds nothing.
            val language = when (locale) {
                Locale.CHINA, Locale.CHINESE -> LanguageMode.ZhCN
                null -> null
                else -> LanguageMode.EnUS
            }
            language?.let {
                uriBuilder.appendQueryParameter(
                    "language",
                    it.str
                )
            }

            //设置阶段
            type?.type?.let {
                uriBuilder.appendQueryParameter(
                    "stageType",
                    it.toString()
                )
            }

            //设置播放器类型
            playerType?.type?.let {
                uriBuilder.appendQueryParameter(
                    "playerType",
                    it.toString()
                )
            }
            //设置小屏状态
            toolMode?.let {
                uriBuilder.appendQueryParameter("toolMode", it)
            }
            // Uses this companion's envMode field, so api_env reflects only changes made through
            // envMode().
            val apiEnv = when (envMode) {
                CMTEnvMode.DEV -> "development"
                CMTEnvMode.TEST -> "test"
                CMTEnvMode.TEST01 -> "test01"
                CMTEnvMode.TEST02 -> "test02"
                CMTEnvMode.TEST03 -> "test03"
                CMTEnvMode.TEST04 -> "test04"
                CMTEnvMode.TEST05 -> "test05"
                CMTEnvMode.TEST06 -> "test06"
                CMTEnvMode.STAGING -> "staging"
                CMTEnvMode.RELEASE -> "production"
            }
            uriBuilder.appendQueryParameter("api_env", apiEnv)

            //设置加载开始时间
            uriBuilder.appendQueryParameter("start_time", System.currentTimeMillis().toString())
            return uriBuilder
        }

        fun getEnvUrl(isInternational: Boolean, context: Context?): String {
            // A local cache is used only when a context is available and useLocalCache is on; the
            // international flag chooses which cached bundle is used.
            if (context != null && WebLocalResourceManager.useLocalCache) {
                return "file://" + WebLocalResourceManager.getWebLocalCachePath(
                    context,
                    if (isInternational) WebLocalType.INTL_ROKI else WebLocalType.ROKI
                )
            }
            // The international base ignores envMode. In the domestic case, TEST through TEST06
            // all share one base URL.
            return if (isInternational) {
                "https://tools-entry.intl-vendor.example"
            } else {
                when (envMode) {
                    CMTEnvMode.DEV -> "https://dev-tools-entry.vendor.example"
                    CMTEnvMode.TEST,
                    CMTEnvMode.TEST01,
                    CMTEnvMode.TEST02,
                    CMTEnvMode.TEST03,
                    CMTEnvMode.TEST04,
                    CMTEnvMode.TEST05,
                    CMTEnvMode.TEST06 -> "https://test-tools-entry.vendor.example"
                    CMTEnvMode.STAGING -> "https://staging-tools-entry.vendor.example"
                    CMTEnvMode.RELEASE -> "https://tools-entry.vendor.example"
                }
            }
        }
    }

    /**
     * 清空临时图片目录
     */
    fun clearImageCacheDirs(context: Context) {
        // Runs on the thread pool, so init does not wait for the deletion. Any exception is
        // printed and swallowed.
        CMToolsThreadPoolUtil.post {
            try {
                val dir: File = File(FileUtils.getImageCacheDir(context))
                FileUtils.deleteFile(dir)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearActivityResultListener() {
        this.onActivityResultCallback = null
    }

    /**
     * 显示背包Dialog
     * @param function 异步返回执行结果
     */
    fun showBackPackPage(function: ((NativeCallWebResult) -> Unit)? = null) {
        // Does nothing, and never calls function, if the web view has been collected; the same
        // holds for the two methods below.
        toolsWebViewReference?.get()?.let {
            OnMessageJsApi.showBackPackPage(it, function)
        }
    }

    fun openHistoryBackupDialog(function: ((NativeCallWebResult) -> Unit)? = null) {
        toolsWebViewReference?.get()?.let {
            OnMessageJsApi.openHistoryBackupDialog(it, function)
        }
    }

    /**
     * 检查作品是否可保存
     */
    fun checkWorkSaveEnable(function: ((CheckWorkSaveEnableResult?) -> Unit)?) {
        toolsWebViewReference?.get()?.let {
            OnMessageJsApi.checkWorkSaveEnable(it, function)
        }
    }

    fun getToolType(): String? {
        // Read from the shared companion toolsData, so it reflects the most recently built
        // manager.
        return toolsData?.toolType
    }
}
