/*
 * Hosts the tools SDK web view and runs its load handshake with the page. Construction starts the
 * view-init timer, runs initConfig, adds the web view, and starts a periodic status log. The JS
 * object manager passes CONFIG_SDK results to configSdkResult. That method cancels the pending
 * timeout and, unless the page's URL tag conflicts with the recorded one, ends in loadFinish or
 * loadFail. If no result arrives before the delayed runnable fires, one handshake decides the
 * outcome instead.
 */
package com.melberix.toolssdk.cpp.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.cpp.jsobjects.CppJavaScriptObjectManager
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.evolving.android.coroutine.CoroutineUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.func.logevent.ConstLogField
import com.melberix.toolssdk.func.logevent.WebLogEventUtils
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.InternalEvent
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

abstract class CppWebViewBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    tag: String? = null
) : CppWebViewConfig(context, attrs, defStyleAttr, tag) {

    @JvmField
    var toolsManager: ICppToolsManager? = null

    @JvmField
    var jsObjectManager: CppJavaScriptObjectManager? = null

    private var currentToolType: String? = null

    /**
     * Assigned in initConfig; launching or removing the config-SDK timeout uses it, so neither may
     * run before initConfig has set it.
     */
    lateinit var jsConfigSDKTimeoutRunnable: Runnable
    /**
     * Becomes true only after the web side acknowledges a size event. Until then every layout pass
     * with a non-zero size sends another event, so more than one may be in flight.
     */
    var viewSizeNotified = false
    /**
     * Computed once during construction, three seconds beyond the JS call timeout; a 5000 ms call
     * timeout gives 8000 ms.
     */
    private val loadTimeoutMills = jsCallTimeoutMills + 3000
    /**
     * Maps a log field name to (start, end) epoch millis; end stays null until logEventTimeEnd
     * runs. It is declared above the init block so it already exists when init records the first
     * timing.
     */
    private val logEventDurationMap = ConcurrentHashMap<String, Pair<Long, Long?>>()

    init {
        logEventTimeStart(ConstLogField.VIEW_INIT_DURATION)
        // Must run before addView: it creates the timeout runnable and then runs the parent's
        // configuration.
        initConfig()
        addView(currentWebView.thisView)

        // Fires on every global layout, so the size check and the viewSizeNotified flag keep this
        // from repeating once the web side has confirmed.
        viewTreeObserver.addOnGlobalLayoutListener {
            if (!viewSizeNotified && width > 0 && height > 0) {
                CTLog.vSdkNative("kn view宽高变化：${width},$height")

                applicationPostAsyncEvent(
                    "webviewSizeChanged", mapOf(
                        "width" to width, "height" to height
                    )
                ) {
                    // A failed or null result leaves the flag false, so the next layout pass
                    // retries.
                    if (it?.isSuccess() == true) {
                        viewSizeNotified = true
                        CTLog.vSdkWeb("通知web宽高变化成功")
                    }
                }
            }
        }
        // 保活打印
        startHeartBeat()
    }

    fun getJsObjectManager(): CppJavaScriptObjectManager? {
        return jsObjectManager
    }

    fun setJsObjectManager(jsObjectManager: CppJavaScriptObjectManager?) {
        this.jsObjectManager = jsObjectManager
    }

    override fun initConfig() {
        // Created before super.initConfig so the runnable is already assigned while the parent's
        // setup runs.
        jsConfigSDKTimeoutRunnable = Runnable {
            sendOnceHandShake()
        }
        super.initConfig()
    }

    /**
     * 添加js对象
     */
    override fun addJavaScriptObjects() {
        // Replaces any previous manager. Listeners are registered before addJsObjects, so results
        // from the newly added objects reach this view.
        jsObjectManager = CppJavaScriptObjectManager(currentWebView, this, toolsManager).apply {
            initJsObjects()
            addJavaScriptObjectsListener(this)
            addJsObjects()
        }
    }

    open fun addJavaScriptObjectsListener(manager: CppJavaScriptObjectManager?) {
        // Events with any name other than CONFIG_SDK are ignored here.
        manager?.setInternalConfigSdkResultListener { internalEvent ->
            if (internalEvent.name == "CONFIG_SDK") {
                if (internalEvent.value?.isSuccess() == true) {
                    //正常流程,开始加载流程
                    configSdkResult(true, internalEvent)
                } else {
                    configSdkResult(false, internalEvent)
                }
            }
        }
        manager?.setEventListener {
            toolSessionEvent(it)
        }
    }

    /**
     * 处理web侧configSDK接口的回调结果
     */
    fun configSdkResult(success: Boolean, event: InternalEvent?) {
        // web回传的tag与当前记录的tag一致,或任一为空时,才响应加载结果
        fun couldResponse(): Boolean {
            // Returns false only when both tags are non-null and differ. For example, "a" vs "b"
            // is rejected, while "a" vs null or null vs null is accepted.
            val tagFromWeb = event?.urlTag
            val recordedTag = getTMImpl()?.getUrlTag()
            if (tagFromWeb != null) {
                if (recordedTag != null) {
                    return if (tagFromWeb == recordedTag) {
                        CTLog.iWorkLoad("tag一样,响应加载结果:$tagFromWeb,$recordedTag")
                        true
                    } else {
                        CTLog.iWorkLoad("tag不一样,不响应加载结果:$tagFromWeb,$recordedTag")
                        false
                    }
                }
            }
            CTLog.iWorkLoad("有tag为空,也响应加载结果:$tagFromWeb,$recordedTag")
            return true
        }

        // Runs before the tag check, so even a result with a stale tag cancels the pending timeout
        // handshake.
        removeConfigSdkTimeOutRunnable()

        if (success) {
            if (!couldResponse()) {
                return
            }

            loadFinish()
        } else {
            //web侧加载失败(configSdk接口回调)
            if (!couldResponse()) {
                return
            }

            // With no status from the page, the failure falls back to code 7002 and that code's
            // standard description.
            val errorCode = event?.value?.status ?: 7002
           val errMsg = event?.value?.message ?: CMTStatus.getDescription(7002)

            val toolsError =ToolsError(errMsg)
            loadFail(IResult(errorCode, toolsError))
        }
    }

    open fun sendOnceHandShake() {
        CTLog.wWorkLoad("加载已经超时,发起一次握手")

        // Without a JS object manager, nothing happens and no load result is reported.
        if (jsObjectManager != null) {
            jsObjectManager?.sendOnceHandShake({
                CTLog.wWorkLoad("超时后,握手成功,回调加载成功")

                loadFinish()

                // The load is still treated as finished, but code 7055 is reported so the late
                // configSdk callback is recorded along with the user agent.
                val interfaceErr = IResult(
                    7055,
                    ToolsError("等待加载结果(configSdk回调)超时, 但是dsBridge心跳接口通讯成功, WebView userAgent为:$defaultUA")
                )
                WoodToolsManager.sendErrorReport(interfaceErr, null)
            }, { code, msg ->
                CTLog.wWorkLoad("超时后, 握手失败,回调加载失败")

                val interfaceErr = IResult(
                    7055,
                    ToolsError("等待加载结果(configSdk回调)超时,加载失败, WebView userAgent为:$defaultUA")
                )

                // Both handshake outcomes use 7055; only the failure path ends the load with it.
                loadFail(interfaceErr)
            })
        }
    }

    override fun setUserData(data: UserData?, success: () -> Unit, fail: (Int, String) -> Unit) {
        jsObjectManager?.apply {
            // Null codes become -1 and null messages become an empty string, so fail always
            // receives non-null values.
            application?.setUserData(data, success) { code, message -> fail(code ?: -1, message ?: "") }
        }
    }

    override fun releaseAllHandler() {
        // Clearing both handlers also drops a pending config-SDK timeout runnable posted on the
        // manager handler.
        getViewHandler()?.removeCallbacksAndMessages(null)
        getManagerHandler()?.removeCallbacksAndMessages(null)
    }

    override fun getViewHandler(): Handler? {
        return this.handler
    }

    /**
     * 获取ToolsManager主线程handler
     */
    override fun getManagerHandler(): Handler? {
        return getToolsManager()?.mainHandler
    }

    override fun getToolsManager(): ICppToolsManager? {
        return toolsManager
    }

    override fun getTMImpl(): WoodToolsManager? {
        // Null when the tools manager is missing or is not a WoodToolsManager; configSdkResult
        // then treats the recorded tag as null.
        return toolsManager as? WoodToolsManager
    }

    override fun setToolsManager(toolsManager: ICppToolsManager) {
        this.toolsManager = toolsManager
    }

    override fun getJsObjectsManager(): CppJavaScriptObjectManager? {
        return jsObjectManager
    }

    /**
     * 开始configSdk倒计时, 过了一段时间后,如果还没有configSdk成功回调,就发送一次握手通知
     */
    override fun launchConfigSdkTimeOutRunnable() {
        // After a successful load no timeout is posted, so no late handshake can happen.
        if (isLoadSucceed()) return

        // Posted on the tools manager's handler, the same one removeConfigSdkTimeOutRunnable
        // cancels it on; without a manager, no timeout is scheduled.
        getManagerHandler()?.postDelayed(jsConfigSDKTimeoutRunnable, loadTimeoutMills)
        CTLog.vWorkLoad("开始configSdk超时倒计时")
    }

    override fun removeConfigSdkTimeOutRunnable() {
        getManagerHandler()?.removeCallbacks(jsConfigSDKTimeoutRunnable)
        CTLog.vWorkLoad("移除configSDK倒计时")
    }

    override fun onRelease(reason: String?) {
        super.onRelease(reason)
        jsObjectManager?.onRelease()
    }

    override fun destroyAllJavaScriptObject() {
        jsObjectManager?.onDestroy()
    }

    fun getCallJsTimeoutNew(
        method: String,
        function: ((ret: CppWebReturnResult) -> Unit)?
    ): Runnable {
        // When run, it delivers a 7052 result to the optional callback. Timeouts of
        // application.onMessage are not logged as timeout events.
        return Runnable {
            val result = CppWebReturnResult().apply {
                code = 7052
                errorMessage = "call js method time out!!"
            }

            function?.invoke(result)
            if ("application.onMessage" != method) {
                WebLogEventUtils.timeout("原生调用js超时", method)
            }
        }
    }

    /**
     * Same as getCallJsTimeoutNew, but reports through a code/message callback that is always
     * invoked.
     */
    fun getCallJsTimeout(method: String, fail: (Int, String?) -> Unit): Runnable {
        return Runnable {
            fail.invoke(7052, "call js method time out!!")
            if ("application.onMessage" != method) {
                WebLogEventUtils.timeout("原生调用js超时", method)
            }
        }
    }

    override fun setToolType(toolType: String?) {
        currentToolType = toolType
    }

    override fun isToolTypePlayer(): Boolean {
        // Only the exact value "KN_PLAYER" counts; null or any other tool type returns false.
        return "KN_PLAYER" == currentToolType
    }

    private var lastInitedData: Pair<Boolean, Long>? = null

    fun getLastCheckInitedData(): Pair<Boolean, Long>? {
        return lastInitedData
    }

    /**
     * 检查当前webView是否已经初始化完成
     */
    fun checkWebInited(
        timeout: Long = 1500L,
        callback: (inited: Boolean) -> Unit
    ) {
        lifecycleCoroutineScope.launch {
            try {
                // If the page does not answer within the timeout (1500 ms by default), withTimeout
                // throws, and the catch below reports false.
                withTimeout(timeout) {
                    val result = CoroutineUtils.getSafeCancelableCoroutine<Boolean> { once ->
                        this@CppWebViewBase.postCustomBeanMessage(
                            "application",
                            "checkInited",
                            JSONObject()
                        ) {
                            if (it.isSuccess()) {
                                CTLog.iWorkLoad("checkInited成功")
                            } else {
                                CTLog.wWorkLoad("checkInited失败:${it.errorMessage}")
                            }
                            // Resumes the suspended coroutine with the page's success flag; the
                            // once callback is the only path that completes it.
                            once(it.isSuccess())
                        }
                    }

                    callback(result)
                }
            } catch (e: Throwable) {
                CTLog.wWorkLoad("checkInited异常", e)
                callback(false)
            }
        }
    }

    /** 心跳检测 */
    open fun startHeartBeat() {

        // Runs on the Default dispatcher every 40 seconds until the lifecycle scope is cancelled;
        // it only logs the view state.
        lifecycleCoroutineScope.launch(Dispatchers.Default) {
            while (isActive) {
                val data = mapOf(
                    "isAttachedToWindow" to this@CppWebViewBase.isAttachedToWindow,
                    "activity" to this@CppWebViewBase.getViewActivity(),
                    "externalContainer" to this@CppWebViewBase.parent?.toString(),
                    "renderGone" to this@CppWebViewBase.isRenderGone,
                    "isShown" to this@CppWebViewBase.isToolsWebViewShown,
                    "classAddress" to Integer.toHexString(System.identityHashCode(this@CppWebViewBase))

                )
                CTLog.vSdkNative("webview状态：$data")
                delay(40000L)
            }
        }
    }


    override fun logEventTimeStart(fieldName: String) {
        // Calling it again for the same field resets the start and clears any recorded end.
        logEventDurationMap[fieldName] = Pair(System.currentTimeMillis(), null)
    }

    override fun logEventTimeEnd(fieldName: String) {
        // Has no effect for a field that was never started, so an end without a start leaves no
        // entry.
        logEventDurationMap[fieldName]?.let { (start, _) ->
            logEventDurationMap[fieldName] = Pair(start, System.currentTimeMillis())
        }
    }


    override fun getLogEventMap(): Map<String, Pair<Long, Long?>> {
        // Returns the backing concurrent map itself, so callers see later updates and the clear
        // done in onDestroy.
        return logEventDurationMap
    }


    /**
     * 是否正常展示
     */
    open val isToolsWebViewShown: Boolean
        get() = isShown

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the parent's destroy, so timings recorded during that teardown are discarded
        // too.
        logEventDurationMap.clear()
    }


}
