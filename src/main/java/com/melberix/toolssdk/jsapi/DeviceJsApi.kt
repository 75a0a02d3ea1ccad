/*
 * Gives web pages in a ToolsWebView access to device features through a JavaScript bridge: notch
 * height, screen orientation, tilt events, camera permission, device info, clipboard text,
 * render-process state and network status. Most bridge methods reply by passing a Gson-serialized
 * IResult to the CTCompletionHandler, using 2000 on success and a specific code on failure, while
 * getNetworkState returns its JSON string directly. The accelerometer manager is created at
 * construction, web calls start and stop it, and its readings are throttled and posted back as
 * receiveTilt events. Camera access goes through the permission request first and then through an
 * optional prepare listener set by the host, and destroy stops the sensor and drops the clipboard
 * and listener references.
 */
package com.melberix.toolssdk.jsapi

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.melberix.lunar.hook.PrivacyProxyCall
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.func.logevent.ToolSDKLogEventUtils
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.manager.PermissionManager
import com.melberix.toolssdk.model.dsbridge.ClipboardInfo
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.DeviceWebViewRenderGone
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.ReceiveTiltEvent
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.compat.ai.WebGetNetworkStatusResult
import com.melberix.toolssdk.utils.CMToolsAccelerometerManager
import com.melberix.toolssdk.utils.CMToolsScreenUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.NetWorkHelper
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager
import com.melberix.toolssdk.view.ToolsWebView
import com.google.gson.Gson
import org.json.JSONObject

class DeviceJsApi(val toolsWebView: ToolsWebView) : CMToolsAccelerometerManager.SensorChangedListener {

    private val gson = Gson()

    /**
     * Stays null when the WebView has no context at construction, in which case the tilt bridge
     * calls do nothing but still report success.
     */
    private var manager: CMToolsAccelerometerManager? = null

    /**
     * 上次发送sensor事件的时间
     */
    private var lastPostEventMills: Long = 0L

    /**
     * 使用摄像头前的准备回调
     * 回调 true 表示可以使用摄像头
     */
    private var cameraPrepareListener: (((Boolean) -> Unit) -> Unit)? = null

    /**
     * Fetched on first use by readText or writeText and reused afterwards; destroy clears it so
     * the next call fetches it again.
     */
    private var clipboardManager: ClipboardManager? = null

    // WebView 的 render 进程是否已挂掉
    companion object {
        /**
         * Lives in the companion object, so every DeviceJsApi instance reads the same flag that
         * setWebViewRenderGone writes, and destroy does not reset it.
         */
        @JvmField
        var isWebViewRenderGone = false

        fun setWebViewRenderGone(renderGone: Boolean) {
            isWebViewRenderGone = renderGone
        }
    }

    init {
        Log.d("摄像头", "device类初始化,renderGone值:$isWebViewRenderGone")
        toolsWebView.context?.let {
            manager = CMToolsAccelerometerManager(it)
            manager?.sensorChangedListener = this
        }
    }

    @JavascriptInterface
    fun getSafeAreaTopBarHeight(msg: Any, handler: CTCompletionHandler<String>) {
        val context = toolsWebView.context
        //播放器要求已记录的刘海高度至少为1才直接返回
        val isPlayer = if (toolsWebView.isToolTypePlayer()) 1.0f else 0f
        // For the player tool type a cached margin must be at least 1 px to be returned directly;
        // for other types any cached value, including 0, is returned without detection. Example:
        // notchMargin 0 on a player gives 0 >= 1, false, so detection runs, while on any other
        // type 0 >= 0 returns 0 dp at once.
        if (CMToolsManager.notchMargin >= isPlayer) {
            val iResult = IResult(2000, ToolsSDKImageUtils.px2dp(context, CMToolsManager.notchMargin))
            Log.d("刘海", "已经有值,返回结果:$iResult")
            handler.complete(gson.toJson(iResult))
        } else {
            // Notch detection needs an Activity; any other context gets a 0 reply.
            val toolsActivity = context as? Activity
            if (toolsActivity != null) {
                var margin = 0f
                NotchScreenManager.getInstance().getNotchInfo(toolsActivity) { notchScreenInfo ->
                    val notchRects = notchScreenInfo?.notchRects
                    if (notchScreenInfo != null && notchScreenInfo.hasNotch && notchRects != null && notchRects.size > 0) {
                        Log.d("刘海", "所有值:${notchRects[0]}")
                        // Landscape takes the right edge of the first notch rectangle and portrait
                        // its bottom edge, both in pixels, and the reply converts them to dp.
                        margin = if (CMToolsScreenUtils.isLandscape(context)) {
                            notchRects[0].right.toFloat()
                        } else {
                            notchRects[0].bottom.toFloat()
                        }
                        // Only a detected notch is cached; with no notch the reply is 0 and the
                        // cache is left as it was.
                        CMToolsManager.notchMargin = margin
                    }
                    val iResult = IResult(2000, ToolsSDKImageUtils.px2dp(context, margin))
                    Log.d("刘海", "检测完后,返回结果:$iResult")
                    handler.complete(gson.toJson(iResult))
                }
            } else {
                val iResult = IResult(2000, 0f)
                handler.complete(gson.toJson(iResult))
            }
        }
    }

    /**
     * 设置原生横向竖向
     */
    @JavascriptInterface
    fun setInterfaceOrientation(msg: Any, handler: CTCompletionHandler<String>) {
        // The payload is cast to JSONObject, so a payload of any other type throws a
        // ClassCastException before a reply is sent.
        val deviceOption = gson.fromJson((msg as JSONObject).toString(), DeviceOption::class.java)
        ExtLog.dSDK("web通知原生旋转屏幕:$deviceOption")
        // Gives 2000 only when changePageOrientation returns true; a false result or a missing
        // cmToolsManager gives 7054.
        val statusCode = if (toolsWebView.cmToolsManager?.changePageOrientation(
                deviceOption
            ) == true
        ) 2000 else 7054
        val iResult = IResult(statusCode, null)
        //延迟50ms再回调web
        toolsWebView.handler.postDelayed({
            handler.complete(gson.toJson(iResult))
            ExtLog.dSDK("w原生通知web旋转结果:$iResult")
        }, 50)
    }

    //开启设备倾斜检测
    @JavascriptInterface
    fun enableTiltDetection(msg: Any, handler: CTCompletionHandler<String>) {
        manager?.startSensor()
        val iResult = IResult(2000, true)
        handler.complete(gson.toJson(iResult))
    }

    //关闭设备倾斜检测
    @JavascriptInterface
    fun disableTiltDetection(msg: Any, handler: CTCompletionHandler<String>) {
        manager?.stopSensor()
        handler.complete(gson.toJson(IResult<Any>(2000)))
    }

    //申请摄像头权限
    @JavascriptInterface
    fun getCameraPermission(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dKnRun("web通知原生获取摄像头权限")
        // If cmToolsManager or its handler is null, nothing is posted and the handler is never
        // completed.
        toolsWebView.cmToolsManager?.handler?.post {
            PermissionManager.requestCameraPermission(toolsWebView) { isPermissions ->
                if (isPermissions) {
                    // A granted permission can still end in failure if the host's prepare listener
                    // answers false.
                    success(this, handler)
                } else {
                    fail(handler, this)
                }
            }
        }
    }

    /**
     * 执行成功
     */
    private fun executeSuccess(
        handler: CTCompletionHandler<String>,
        deviceJsApi: DeviceJsApi
    ) {
        val iResult = IResult<Any>(2000)
        handler.complete(deviceJsApi.gson.toJson(iResult))
        ExtLog.dKnRun("原生通知web摄像头权限成功")
    }

    private fun fail(
        handler: CTCompletionHandler<String>,
        deviceJsApi: DeviceJsApi
    ) {
        // Status 7151 carries a ToolsError whose message comes from CMTStatus for that code.
        val iResult =
            IResult(7151, ToolsError(CMTStatus.getDescription(7151)))
        handler.complete(deviceJsApi.gson.toJson(iResult))
        ExtLog.dKnRun("原生通知web摄像头权限失败")
    }

    private fun success(
        deviceJsApi: DeviceJsApi,
        handler: CTCompletionHandler<String>
    ) {
        // With a listener set, the reply waits until the host calls the given callback, and its
        // boolean chooses between status 2000 and status 7151; with no listener, the granted
        // permission alone gives 2000.
        deviceJsApi.cameraPrepareListener?.invoke { isSuccess ->
            run {
                ExtLog.dCamera("通知探月我要使用摄像头：$isSuccess")
                if (isSuccess) {
                    executeSuccess(handler, deviceJsApi)
                } else {
                    fail(handler, deviceJsApi)
                }
            }
        } ?: kotlin.run {
            executeSuccess(handler, deviceJsApi)
        }
    }


    /**
     * 获取设备信息
     */
    @JavascriptInterface
    fun getDeviceInfo(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dSDK("web通知原生获取设备信息")
        toolsWebView.context?.let {
            // The info depends on the tool type. When the context is null, no reply is sent.
            val deviceInfo = ToolSDKLogEventUtils.getDeviceInfo(it, toolsWebView.cmToolsManager?.getToolType())
            handler.complete(gson.toJson(IResult(status = 2000, body = deviceInfo)))
            ExtLog.dSDK("原生给web的设备信息:$deviceInfo")
        }
    }

    @JavascriptInterface
    fun readText(msg: Any, handler: CTCompletionHandler<String>) {
        if (clipboardManager == null) {
            clipboardManager =
                toolsWebView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }
        //获取剪贴板的剪贴数据集
        val clipData = clipboardManager?.let { PrivacyProxyCall.Proxy.getPrimaryClip(it) }
        var clipboardStr: String? = null
        // A missing or empty clip leaves the text null, and the reply still uses status 2000 with
        // a ClipboardInfo holding null.
        if ((clipData?.itemCount ?: 0) > 0) {
            // 从数据集中获取（粘贴）第一条文本数据
            val text = clipData?.getItemAt(0)?.text
            // Only the first item is read; an item without text gives null.
            clipboardStr = text?.toString()
        }
        handler.complete(gson.toJson(IResult(2000, ClipboardInfo(clipboardStr))))
    }

    @JavascriptInterface
    fun writeText(msg: Any, handler: CTCompletionHandler<String>) {
        // Only a String payload is copied; any other payload type is answered with 7053 and the
        // clipboard is left unchanged.
        if (msg is String) {
            if (clipboardManager == null) {
                clipboardManager =
                    toolsWebView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            }
            //创建ClipData对象
            //第一个参数只是一个标记
            //第二个参数是要复制到剪贴板的文本（需为字符串类型）
            val clipData = ClipData.newPlainText(null, msg)
            // 传递clipData对象.
            PrivacyProxyCall.Proxy.setPrimaryClip(clipboardManager!!, clipData)
            handler.complete(gson.toJson(IResult(2000, null)))
        } else {
            handler.complete(gson.toJson(IResult<Any>(7053, null)))
        }
    }

    /**
     * 查询当前renderGone的值
     */
    @JavascriptInterface
    fun isWebViewRenderGone(msg: Any, handler: CTCompletionHandler<String>) {
        // Reports the shared flag set through setWebViewRenderGone.
        Log.d("摄像头", "js询问render结果:$isWebViewRenderGone")
        handler.complete(
            gson.toJson(
                IResult(
                    2000,
                    DeviceWebViewRenderGone(isWebViewRenderGone)
                )
            )
        )
    }

    /**
     * 获取当前网络状态
     */
    @Throws(InterruptedException::class)
    @JavascriptInterface
    fun getNetworkState(msg: Any): String {
        ExtLog.dAIKids("web通知原生获取当前网络状态")
        // This call replies synchronously by return value, so the 100 ms sleep blocks the calling
        // bridge thread before the status is read.
        Thread.sleep(100)
        var networkState: WebGetNetworkStatusResult? = null
        // With no context the body stays null while the status is still 2000.
        toolsWebView.context?.let {
            networkState =
                WebGetNetworkStatusResult(NetWorkHelper.getDeviceJsApiNetworkStatus(it))
        }
        ExtLog.dAIKids("原生通知web当前网络状态：$networkState")
        return gson.toJson(IResult(2000, networkState))
    }

    /**
     * 发送设备倾斜事件
     */
    fun sendTiltEvent(view: ToolsWebView, x: Float, y: Float, z: Float) {
        val data = MessageOptions("receiveTilt", ReceiveTiltEvent(x, y, z))
        // The success and failure callbacks are empty, so the result of delivery is ignored.
        OnMessageJsApi.postAsyncEvent(view, JSONObject(gson.toJson(data)), {}, { _, _ -> })
    }

    /**
     * 传感器数值发生变化
     */
    override fun onSensorChanged(x: Float, y: Float, z: Float) {
        val now = System.currentTimeMillis()
        // The first reading is always sent; later ones are sent only after 100 ms have passed
        // since the last sent one. Example: readings at 1000, 1050 and 1120 ms send the first,
        // drop the second (50 ms later) and send the third (120 ms after the last sent reading).
        if (lastPostEventMills == 0L || now - lastPostEventMills >= 100L) {
            sendTiltEvent(toolsWebView, x, y, z)
            lastPostEventMills = now
        }
    }

    /**
     * The host's listener receives a callback and must call it with true when the camera may be
     * used, or with false to make getCameraPermission report 7151.
     */
    fun setCameraPrepareListener(cameraPrepareListener: (((Boolean) -> Unit) -> Unit)?) {
        this.cameraPrepareListener = cameraPrepareListener
    }

    /**
     * The accelerometer manager itself is kept, so only the sensor is stopped and the references
     * are dropped.
     */
    fun destroy() {
        manager?.stopSensor()
        clipboardManager = null
        cameraPrepareListener = null
    }
}
