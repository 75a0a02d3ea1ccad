/*
 * Implements the native side of the page's "device" namespace. Each @JavascriptInterface method
 * takes a message from the page, queries Android services or the host tools manager through the
 * web view, and answers with a Gson-serialized IResult, where status 2000 marks success and 7xxx
 * codes mark failure. Synchronous methods return that JSON directly, and the rest pass it to a
 * CTCompletionHandler, sometimes after a posted delay or a callback. An accelerometer manager
 * created at construction feeds onSensorChanged, which throttles readings and pushes them to the
 * page as receiveTilt events. Render-gone state lives in the companion object, so every instance
 * shares it.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface

import com.melberix.lunar.hook.PrivacyProxyCall
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.func.logevent.ToolSDKLogEventUtils
import com.melberix.toolssdk.manager.PermissionManager
import com.melberix.toolssdk.model.dsbridge.ClipboardInfo
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.DeviceWebViewRenderGone
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.ReceiveTiltEvent
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.camera.MediaUsePriorityData
import com.melberix.toolssdk.model.dsbridge.compat.ai.WebGetNetworkStatusResult
import com.melberix.toolssdk.model.dsbridge.compat.record.CallConflictCanRecord
import com.melberix.toolssdk.utils.CMToolsAccelerometerManager
import com.melberix.toolssdk.utils.CMToolsScreenUtils
import com.melberix.toolssdk.utils.CTDataStoreUtil
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.NetWorkHelper
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager
import com.google.gson.Gson

import java.util.HashMap
import java.util.concurrent.CountDownLatch

import org.json.JSONObject

/**
 * 提供device命名空间下js方法的原生实现,dsbridge注册原生对象时对@JavascriptInterface标识方法进行调用
 */
class CppDeviceJsApi(private val toolsWebView: IToolsWebView?) : CppBaseJsApi(toolsWebView), CMToolsAccelerometerManager.SensorChangedListener {
    /**
     * 相机预状态回调
     */
    var cameraPrepareListener: (((Boolean) -> Unit) -> Unit)? = null

    /**
     * Looked up lazily by the first readText or writeText call, and cleared by destroy.
     */
    private var clipboardManager: ClipboardManager? = null
    private val gson: Gson = Gson()

    /**
     * Stays null when the web view or its context is null, and then the tilt methods do nothing
     * with the sensor.
     */
    private var manager: CMToolsAccelerometerManager? = null

    init {
        Log.d("摄像头", "device类初始化,renderGone值:$isWebViewRenderGone")
        // Registers this object as the sensor listener, so readings reach onSensorChanged, but no
        // sensor runs until enableTiltDetection calls startSensor.
        manager = toolsWebView?.viewContext?.let {
            CMToolsAccelerometerManager(it).apply { sensorChangedListener = this@CppDeviceJsApi }
        }
    }

    /**
     * 获取原生相机状态
     */
    @JavascriptInterface
    fun getCameraStatus(msg: Any): String {
        // Default answer, built with "not in use". It is returned when no host callback exists and
        // stays the initial value otherwise.
        fun normalResult(): IResult<CallConflictCanRecord> {
            return IResult(2000, CallConflictCanRecord.getCameraData(false))
        }

        ExtLog.dCamera("web询问原生相机状态")
        // The cast sits inside the try, so a non-JSONObject message is handled like a parse error:
        // the priority becomes null and the host callback receives null.
        var mediaUsePriorityData: MediaUsePriorityData? = try {
            gson().fromJson(
                (msg as JSONObject).toString(),
                MediaUsePriorityData::class.java
            )
        } catch (e: Exception) {
            CTLog.dCallNative("数据解析异常:$e")
            null
        }

        var cameraResult: IResult<CallConflictCanRecord> = normalResult()

        // With no camera state callback registered on the tools manager, the page gets the default
        // answer at once.
        val cameraStateCallback =
            toolsWebView?.toolsManager?.cameraStateCallback ?: run {
                ExtLog.dCamera("回调为空,通知web能否使用摄像头:$cameraResult")
                return gson.toJson(cameraResult)
            }

        // Blocks the bridge thread until the host reports. The continuation writes cameraResult
        // before countDown, so the read after await sees the host's value. The error argument is
        // not used.
        val latch = CountDownLatch(1)
        cameraStateCallback.invoke(mediaUsePriorityData?.getTargetPriority()) { isInUse: Boolean, error: Int? ->
            ExtLog.dCamera("收到相机是否在使用的结果:$isInUse")
            cameraResult =
                IResult(2000, CallConflictCanRecord.getCameraData(isInUse))
            latch.countDown()
        }
        latch.await()

        ExtLog.dCamera("通知web能否使用摄像头:$cameraResult,${Thread.currentThread().name}")
        return gson.toJson(cameraResult)
    }

    /**
     * 获取设备信息
     */
    @JavascriptInterface
    fun getDeviceInfo(msg: Any, handler: CTCompletionHandler<String>) {
        val tag = tagDevice
        // 从调用栈中找出当前被调用的jsi方法名,跳过基类、内部类和辅助方法
        val packagePrefix = javaClass.name.substringBefore(javaClass.simpleName)
        // Walks the current stack for the first frame in this class's package that is not the base
        // class, an inner or lambda class ($), or a bridge helper, so the logged name is the jsi
        // method itself, here "getDeviceInfo". With class
        // "com.melberix.toolssdk.cpp.jsobjects.objects.CppDeviceJsApi", the prefix is
        // "com.melberix.toolssdk.cpp.jsobjects.objects.".
        val callerElement = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val methodName = element.methodName
            className.startsWith(packagePrefix) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("\$") &&
                methodName != "getMethodName" &&
                methodName != "jiHandle" &&
                methodName != "jiHandleAsync" &&
                methodName != "parseParams" &&
                methodName != "invokeSuspend" &&
                methodName != "jsiAsyncSuccess" &&
                methodName != "jsiSuccess" &&
                methodName != "jsiIgnore"
        }
        // Falls back to "unknown" when no stack frame passes the filter, so the logs still carry a
        // name.
        val currentMethod = callerElement?.methodName ?: "unknown"

        try {
            // 解析失败时使用空参数继续执行
            val params: JSONObject? = runCatching {
                // Non-JSONObject messages are reparsed from their string form. If that throws, an
                // empty object stands in and the call continues.
                if (msg is JSONObject) msg else JSONObject(msg.toString())
            }.getOrElse { JSONObject() }
            CTLog.dF(
                tag,
                "jsi方法,调用[${getNameSpace()}.$currentMethod]方法,参数:${params?.toString() ?: ""}"
            )
            if (params == null) {
                handler.complete(gson().toJson(IResult<Any>(7053, null)))
                CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$currentMethod]执行失败,json解析失败")
                return
            }

            // A missing view or context becomes JSIExecuteFail with code 7003. The catch below
            // reports it through handleJsiExecuteException.
            val viewContext = toolsWebView?.viewContext
            if (toolsWebView == null || viewContext == null) {
                throw JSIExecuteFail(7003, "context为空,无法执行", HashMap<String, Any>(), null)
            }
            // Gathers device info with the tool type as the user-agent argument. setInfo and
            // preloadMode must be applied before the object is wrapped in the result.
            var content = ToolSDKLogEventUtils.getDeviceInfo(
                viewContext,
                webviewUA = toolsWebView.getToolType()
            )
            content.setInfo()
            content.preloadMode = toolsWebView?.isSingleInstance
            handleJSIResult(Result.success(JSIResult.Body(content)), handler, tag, currentMethod)
        } catch (e: Exception) {
            handleJsiExecuteException(handler, currentMethod, tag, e)
        }
    }

    /**
     * 获取能安全显示的区域的高低
     */
    @JavascriptInterface
    fun getSafeAreaTopBarHeight(msg: Any, handler: CTCompletionHandler<String>) {
        val toolsWebView = toolsWebView
        val context = toolsWebView?.viewContext
        // The check is treated as enabled when no tools manager is present.
        val isEnableSafeAreaTopBarHeight =
            toolsWebView?.toolsManager?.isEnableSafeAreaTopBarHeight ?: true

        if (!isEnableSafeAreaTopBarHeight) {
            val result = IResult(2000, 0F)
            handler.complete(gson.toJson(result))
            ExtLog.dCppJsDevice("未开启刘海判断,直接返回0:${result}")
            return
        }

        // 已记录的刘海值不小于基准时直接使用
        val standard = if (toolsWebView?.isToolTypePlayer == true) 1F else 0F
        ExtLog.dCppJsDevice("刘海判断基准:$standard,刘海值:${CMToolsManager2.notchMargin}")

        // 刘海值最多取150px
        val cachedNotchMargin =
            if (CMToolsManager2.notchMargin > 150F) 150F else CMToolsManager2.notchMargin
        if (CMToolsManager2.notchMargin >= standard) {
            val result = IResult(2000, ToolsSDKImageUtils.px2dp(context, cachedNotchMargin))
            handler.complete(gson.toJson(result))
            ExtLog.dCppJsDevice("返回之前已经存在刘海:$result")
            return
        }

        // Notch info can only be queried with an Activity context, so any other context yields 0.
        val activity = if (context is Activity) context else null


        if (activity != null) {
            NotchScreenManager.getInstance().getNotchInfo(activity) { info ->
                val hasNotch = info != null && info.hasNotch && info.notchRects != null
                ExtLog.dCppJsDevice("根据activity返回值判断是否有刘海:$hasNotch")
                // Landscape uses the first rect's right edge and portrait its bottom edge, both in
                // px. The value is stored in CMToolsManager2.notchMargin so later calls take the
                // cached path. When there is no notch, nothing is stored and 0 is sent.
                val margin = if (hasNotch && info.notchRects.isNotEmpty()) {
                    val firstRect = info.notchRects[0]
                    val notchSize = if (CMToolsScreenUtils.isLandscape(context)) {
                        firstRect.right.toFloat()
                    } else {
                        firstRect.bottom.toFloat()
                    }
                    CMToolsManager2.notchMargin = notchSize
                    notchSize
                } else {
                    0F
                }

                val result = IResult(2000, ToolsSDKImageUtils.px2dp(context, margin))
                handler.complete(gson.toJson(result))
                ExtLog.dCppJsDevice("返回activity获取的刘海:$result")
            }
        } else {
            val result = IResult(2000, 0F)
            handler.complete(gson.toJson(result))
            ExtLog.dCppJsDevice("activity为空直接返回0:$result")
        }
    }

    /**
     * 切换横竖屏
     */
    @JavascriptInterface
    fun setInterfaceOrientation(msg: Any, handler: CTCompletionHandler<String>) {
        // Expects msg to be a JSONObject, since this cast has no fallback.
        val deviceOption = gson.fromJson((msg as JSONObject).toString(), DeviceOption::class.java)
        ExtLog.dSDK("web通知原生旋转屏幕:$deviceOption")
        // Answers 2000 when the tools manager reports that the orientation changed, and 7054 when
        // it reports false or no manager exists.
        val changeScreenOrientation =
            toolsWebView?.toolsManager?.changePageOrientation(deviceOption = deviceOption) ?: false
        var result = IResult<Any>(
            if (changeScreenOrientation) 2000 else 7054,
            null
        )
        // Holds the reply 50 ms on the view handler before completing it.
        toolsWebView?.viewHandler?.postDelayed({
            handler.complete(gson.toJson(result))
            ExtLog.dSDK("w原生通知web旋转结果:$result")
        }, 50)
    }

    /**
     * After startSensor, readings flow through onSensorChanged to sendTiltEvent. The reply is 2000
     * with true even when manager is null.
     */
    @JavascriptInterface
    fun enableTiltDetection(msg: Any, handler: CTCompletionHandler<String>) {
        //开始监听重力感应
        manager?.startSensor()
        val result = IResult(2000, true)
        handler.complete(gson.toJson(result))
    }

    /**
     * Stops the readings that enableTiltDetection started. It replies 2000 with no body whether or
     * not a sensor existed.
     */
    @JavascriptInterface
    fun disableTiltDetection(msg: Any, handler: CTCompletionHandler<String>) {
        manager?.stopSensor()
        val iResult = IResult<Unit>(2000)
        handler.complete(gson.toJson(iResult))
    }

    /**
     * Once the runtime permission is granted, an attached cameraPrepareListener decides the
     * outcome through its Boolean continuation: true gives 2000 and false gives 7151. Without a
     * listener, the grant alone gives 2000. A denial always gives 7151.
     */
    @JavascriptInterface
    fun getCameraPermission(msg: Any, handler: CTCompletionHandler<String>) {
        fun executeSuccess() {
            val result = IResult<Unit>(2000)
            handler.complete(gson.toJson(result))
            ExtLog.dPermission("获取相机权限成功")
        }

        fun fail() {
            val result = IResult<ToolsError>(
                7151,
                ToolsError(CMTStatus.getDescription(7151))
            )
            handler.complete(gson.toJson(result))
            ExtLog.dPermission("获取相机权限失败")
        }

        fun success() {
            if (cameraPrepareListener != null) {
                cameraPrepareListener?.invoke {
                    ExtLog.dCamera("通知探月我要使用摄像头：$it")
                    if (it) {
                        executeSuccess()
                    } else {
                        fail()
                    }
                }
            } else {
                executeSuccess()
            }
        }

        ExtLog.dPermission("获取相机权限")
        // JavascriptInterface methods run off the main thread, so the permission request is posted
        // to the tools manager's main handler.
        toolsWebView?.toolsManager?.getMainHandler()?.post {
            PermissionManager.requestCameraPermission(
                context = toolsWebView.viewContext,
                app = toolsWebView.getToolType()
            ) { isSuccess ->
                if (isSuccess) {
                    success()
                } else {
                    fail()
                }
            }
        }
    }

    /**
     * 读取粘贴板内容
     */
    @JavascriptInterface
    fun readText(msg: Any, handler: CTCompletionHandler<String>) {
        // The safe cast leaves clipboardManager null when the service is unavailable. In that case
        // the page receives 2000 with null text.
        if (clipboardManager == null) {
            clipboardManager =
                toolsWebView?.viewContext?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        }
        //没有数据时text为null,这里的状态统一都返回2000成功
        var primaryClip = clipboardManager?.let { PrivacyProxyCall.Proxy.getPrimaryClip(it) }

        var textContent: String? = null
        // Only the first clip item is read. An item without text leaves textContent null.
        if (primaryClip != null && primaryClip.itemCount > 0) {
            textContent = primaryClip?.getItemAt(0)?.text?.toString()
        }
        handler.complete(
            gson.toJson(
                IResult(
                    2000, ClipboardInfo(textContent)
                )
            )
        )
    }

    /**
     * 写入粘贴板内容
     */
    @JavascriptInterface
    fun writeText(msg: Any, handler: CTCompletionHandler<String>) {
        // Only string payloads are written. Any other message type is answered with 7053 and the
        // clipboard is left untouched.
        if (msg is String) {
            if (clipboardManager == null) {
                clipboardManager =
                    toolsWebView?.viewContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            }

            // The clip label is null, and the page's string is used verbatim as the text.
            val clip = ClipData.newPlainText(null, msg)
            PrivacyProxyCall.Proxy.setPrimaryClip(clipboardManager!!, clip)

            handler.complete(
                gson.toJson(
                    IResult<Void>(
                        2000, null
                    )
                )
            )
        } else {
            handler.complete(gson.toJson(IResult<Any>(7053, null)))
        }
    }

    @JavascriptInterface
    fun isWebViewRenderGone(msg: Any, handler: CTCompletionHandler<String>) {
        // Reads the companion flag, so all instances report the same render state.
        Log.d("摄像头", "js询问render结果:$isWebViewRenderGone")
        handler.complete(
            gson.toJson(
                IResult(
                    2000, DeviceWebViewRenderGone(isWebViewRenderGone)
                )
            )
        )
    }

    /**
     * 获取 webView 崩溃的时间
     */
    @JavascriptInterface
    fun getWebviewStatus(msg: Any, handler: CTCompletionHandler<String>) {
        // The in-memory timestamp wins. Otherwise the value persisted under "webview_render_gone"
        // is read synchronously, with -1 when nothing is stored.
        val webviewRenderGoneTs = webviewRenderGoneTs ?: CTDataStoreUtil.getLongSync(
            "webview_render_gone",
            -1L
        )

        ExtLog.dSDK("web通知原生获取webview崩溃时间戳:$webviewRenderGoneTs")

        val result = IResult(
            status = 2000, body = DeviceWebViewRenderGone(
                renderGone = isWebViewRenderGone, terminateTimeStamp = webviewRenderGoneTs
            )
        )
        handler.complete(gson.toJson(result))
    }

    /**
     * 获取网络状态
     */
    @JavascriptInterface
    fun getNetworkState(msg: Any): String {
        ExtLog.dAIKids("web通知原生获取当前网络状态")
        // A fixed 100 ms pause runs on the calling bridge thread before the status is read.
        Thread.sleep(100)
        val context = toolsWebView?.viewContext
        // Without a context the body is null, but the status is still 2000.
        var data: WebGetNetworkStatusResult? =
            context?.let { WebGetNetworkStatusResult(NetWorkHelper.getDeviceJsApiNetworkStatus(it)) }
        ExtLog.dAIKids("原生通知web当前网络状态：$data")
        return gson.toJson(
            IResult(
                status = 2000,
                body = data
            )
        )
    }

    /**
     * Zero means no tilt event has been sent yet. onSensorChanged uses this to let the first
     * reading through.
     */
    private var lastPostEventMills: Long = 0

    /**
     * Wraps the reading in a MessageOptions named "receiveTilt", converts it from Gson output to a
     * JSONObject, and posts it asynchronously. Both delivery callbacks are empty, so the outcome
     * is ignored.
     */
    fun sendTiltEvent(toolsWebView: IToolsWebView?, x: Float, y: Float, z: Float) {
        val postSuccess: (String) -> Unit = {
            //成功回调
        }
        val postFail: (declStatus: Int, msg: String) -> Unit = { declStatus, msg ->
            //失败回调
        }
        CppOnMessageCallWeb.postAsyncEvent(
            toolsWebView,
            JSONObject(gson.toJson(MessageOptions("receiveTilt", ReceiveTiltEvent(x, y, z)))),
            { postSuccess(it ?: "") },
            postFail
        )
    }


    /**
     * Sends at most one event per 100 ms. For example, readings at 1000, 1050 and 1100 ms send at
     * 1000, drop 1050, and send at 1100, because the gap of 100 meets the bound.
     */
    override fun onSensorChanged(x: Float, y: Float, z: Float) {
        val curMills = System.currentTimeMillis()
        // 1. 首次回调立即发送
        // 2. 后续按 100ms 间隔限流
        lastPostEventMills.let {
            if (it == 0L || curMills - it >= 100) {
                sendTiltEvent(toolsWebView, x, y, z)
                lastPostEventMills = curMills
            }
        }
    }

    /**
     * Companion render-gone state is not reset here, so other instances still see it.
     */
    fun destroy() {
        manager?.stopSensor()
        clipboardManager = null
        cameraPrepareListener = null
    }

    /**
     * Log tag used by getDeviceInfo, passed to handleJSIResult and to the exception handler.
     */
    private val tagDevice = "ctl_device_jsi"
    /**
     * Used as the namespace prefix in getDeviceInfo's log lines.
     */
    override fun getNameSpace() = "device"

    /**
     * Class-level state, read by every instance. This class only reads these values and never
     * assigns them.
     */
    companion object {
        /**
         * false webview正常, true webview崩溃
         */
        var isWebViewRenderGone: Boolean = false

        /**
         * webview 崩溃时候的时间戳
         */
        var webviewRenderGoneTs: Long? = null
    }
}
