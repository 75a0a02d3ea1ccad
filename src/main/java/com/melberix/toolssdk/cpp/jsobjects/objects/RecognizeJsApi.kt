/*
 * Exposes a JavaScript bridge under the namespace "handcamera": each entry point takes a String or
 * JSONObject payload, parses it, logs the call, and answers the handler with a true body, with
 * code 7053 when parsing yields null, or through handleJsiExecuteException when an exception is
 * thrown. Calls from the web page feed shared state. setConfig stores handConfig, and enableNotify
 * switches the notify flags. The private recognition path reads that state. startHandRecognize
 * reuses or creates the preview view and CameraCustomHelper, attaches and positions the preview,
 * starts the notification pollers, then starts the camera. stopRecognize undoes these steps in
 * reverse: it clears the flags, cancels the pollers, detaches the preview and closes the camera.
 * The pollers check every 100 ms and post a message to the web view only when the gesture or hand
 * position differs from the last value they recorded.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.coroutine.CTSafeCoroutine
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.function.ViewDragMoveConfig
import com.melberix.toolssdk.evolving.android.function.handguesture.GestureRecognizerHelper
import com.melberix.toolssdk.evolving.android.kotlinext.dragMove
import com.melberix.toolssdk.evolving.android.kotlinext.webDp2Px
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.func.camera.ljwx.CameraCustomHelper
import com.melberix.toolssdk.func.camera.ljwx.CameraCustomPreviewConfig
import com.melberix.toolssdk.func.camera.ljwx.CameraCustomPreviewView
import com.melberix.toolssdk.func.camera.ljwx.CameraCustomUtils
import com.melberix.toolssdk.func.camera.ljwx.CameraStartConfig
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.camera.JSICameraRotation
import com.melberix.toolssdk.model.dsbridge.pet.CameraNotifyEnable
import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition
import com.melberix.toolssdk.model.dsbridge.pet.HandGesturePosition
import com.melberix.toolssdk.model.dsbridge.pet.HandGestureRecognizeConfig
import com.melberix.toolssdk.utils.ExtLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class RecognizeJsApi : CppBaseJsApi() {
    companion object {
        /**
         * Returned by getNameSpace, so it appears in every log line and is the namespace that
         * notifyWeb posts messages under.
         */
        val namespace = "handcamera"
    }

    override fun getNameSpace(): String? {
        return namespace
    }

    /**
     * Created on first use by the asynchronous entry points (openCamera, switchOrientation,
     * updateCamera, closeCamera); those methods return at once and complete the handler later from
     * inside this scope.
     */
    private val jsCoroutine: CTSafeCoroutine by lazy {
        CTSafeCoroutine()
    }

    /**
     * Built lazily on first access; being internal, other code in the same module can read it.
     */
    internal val handGesture: GestureRecognizerHelper by lazy { GestureRecognizerHelper() }

    /**
     * 通知对象
     */
    var toolsWebView: IToolsWebView? = null

    /**
     * 相机预览view
     */
    private var previewView: CameraCustomPreviewView? = null

    /**
     * Log tag shared by every entry point in this class.
     */
    private var tagGesture = "HandGesture"

    /**
     * Created once by startHandRecognize and kept afterwards, including after stopRecognize closes
     * it; setRotation refuses to run unless this helper reports isOpened.
     */
    internal var cameraManager: CameraCustomHelper? = null

    /**
     * Current value paired with the last value sent; the gesture poller posts only when they
     * differ and then copies the current value into the Old field.
     */
    private var gestureResult: String? = null
    private var gestureResultOld: String? = null
    /**
     * Compared with !=, so HandGesturePosition's equals decides whether a new position counts as a
     * change (reference identity unless that class overrides equals).
     */
    private var positionResult: HandGesturePosition? = null
    private var positionResultOld: HandGesturePosition? = null

    /**
     * 配置
     */
    private var handConfig: HandGestureRecognizeConfig? = null

    /**
     * 是否接受消息
     */
    private var enableGestureNotify: Boolean = false
    /**
     * Only enableNotify turns these on and only stopRecognize turns them off; until then the
     * pollers run but send nothing.
     */
    private var enablePositionNotify: Boolean = false

    /**
     * 预览位置是否变化
     */
    private var previewMoved: Boolean = false

    /**
     * Post协程
     */
    private var gestureJob: Job? = null

    /**
     * 通知参数 手势
     */
    private var MessageEventGesture: String? = null
    /**
     * Used as the message name in notifyWeb; while null the pollers still update their Old fields,
     * so a change seen in that time is recorded as sent and is not posted later.
     */
    private var MessageEventPosition: String? = null


    @JavascriptInterface
    fun setConfig(msg: Any, handler: CTCompletionHandler<String>) {
        val tag = tagGesture
        // 从调用栈中找出当前jsi方法名
        val packageName = javaClass.name.substringBefore(javaClass.simpleName)
        // The trace is captured here, so its first frame is this method; it passes the filters
        // (own package, not the base class, no "$" from lambdas or coroutine classes, not a helper
        // name), making methodName "setConfig".
        val caller = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(packageName) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("\$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }
        // Falls back to "unknown" when no frame passes the filter, so logging and error reporting
        // still get a name.
        val methodName = caller?.methodName ?: "unknown"
        // 解析参数
        val result = runCatching {
            // msg must be a String or a JSONObject. Any other type fails the cast inside
            // runCatching, so parsing gives null and the call is answered with 7053.
            val json = if (msg is String) msg else (msg as JSONObject).toString()
            // Gson returns null for a JSON null body, which takes the 7053 branch below just like
            // a thrown parse error does.
            gson().fromJson(json, HandGestureRecognizeConfig::class.java)
        }
        // Logging and the handler replies run inside this try, so their exceptions are answered by
        // handleJsiExecuteException instead of escaping into the JavaScript bridge thread.
        try {
            val data: HandGestureRecognizeConfig? = result.getOrNull()
            CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.$methodName]方法,参数:${data?.toString() ?: ""}")
            if (data == null) {
                handler.complete(gson().toJson(IResult<Any>(7053, null)))
                CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行失败,json解析失败")
                return
            }
            // 转码成功
            handConfig = data
            handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
        } catch (e: Exception) {
            handleJsiExecuteException(handler, methodName, tag, e)
        }
    }

    @JavascriptInterface
    fun openCamera(msg: Any, handler: CTCompletionHandler<String>) {
        // The camera-related payloads are parsed off the caller's thread; the handler is completed
        // later from the coroutine.
        val coroutine = jsCoroutine
        val tag = tagGesture
        // 从调用栈中找出当前jsi方法名
        val packageName = javaClass.name.substringBefore(javaClass.simpleName)
        val caller = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(packageName) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("\$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }
        val methodName = caller?.methodName ?: "unknown"
        coroutine.launch {
            try {
                // 解析参数
                val json = if (msg is String) msg else (msg as JSONObject).toString()
                // Unlike setConfig there is no runCatching, so a malformed payload or a msg of
                // another type throws and is answered by handleJsiExecuteException; only a null
                // parse result gives 7053.
                val data: CameraStartConfig? = gson().fromJson(json, CameraStartConfig::class.java)
                CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.$methodName]方法,参数:${data?.toString() ?: ""}")
                if (data == null) {
                    handler.complete(gson().toJson(IResult<Any>(7053, null)))
                    CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行失败,json解析失败")
                    return@launch
                }
                // The reply depends only on whether parsing succeeded; the parsed config is logged
                // but not passed on.
                handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
            } catch (e: Exception) {
                handleJsiExecuteException(handler, methodName, tag, e)
            }
        }
    }

    /**
     * Gesture(String)
     * Position(HandGesturePosition)
     */
    @JavascriptInterface
    fun enableNotify(msg: Any, handler: CTCompletionHandler<String>) {
        val tag = tagGesture
        // 从调用栈中找出当前jsi方法名
        val packageName = javaClass.name.substringBefore(javaClass.simpleName)
        val caller = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(packageName) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("\$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }
        val methodName = caller?.methodName ?: "unknown"
        // 解析参数
        val result = runCatching {
            val json = if (msg is String) msg else (msg as JSONObject).toString()
            gson().fromJson(json, CameraNotifyEnable::class.java)
        }
        try {
            val data: CameraNotifyEnable? = result.getOrNull()
            CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.$methodName]方法,参数:${data?.toString() ?: ""}")
            if (data == null) {
                handler.complete(gson().toJson(IResult<Any>(7053, null)))
                CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行失败,json解析失败")
                return
            }
            // 转码成功
            ExtLog.dHandGesture("web通知原生开启通知:${data}")
            // Only true values are applied: {isGesture:true,isPosition:false} turns gesture
            // notifications on and leaves the position flag as it was, so this call can never
            // switch a flag off.
            if (data.isGesture) {
                enableGestureNotify = data.isGesture
            }
            if (data.isPosition) {
                enablePositionNotify = data.isPosition
            }
            handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
        } catch (e: Exception) {
            handleJsiExecuteException(handler, methodName, tag, e)
        }
    }

    /**
     * 调整旋转角度
     */
    @JavascriptInterface
    fun setRotation(msg: Any, handler: CTCompletionHandler<String>) {
        val tag = tagGesture
        // 从调用栈中找出当前jsi方法名
        val packageName = javaClass.name.substringBefore(javaClass.simpleName)
        val caller = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(packageName) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("\$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }
        val methodName = caller?.methodName ?: "unknown"
        // 解析参数
        val result = runCatching {
            val json = if (msg is String) msg else (msg as JSONObject).toString()
            gson().fromJson(json, JSICameraRotation::class.java)
        }
        try {
            val data: JSICameraRotation? = result.getOrNull()
            CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.$methodName]方法,参数:${data?.toString() ?: ""}")
            if (data == null) {
                handler.complete(gson().toJson(IResult<Any>(7053, null)))
                CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行失败,json解析失败")
                return
            }
            // 转码成功
            val rotation = data
            // A null manager counts as not opened; the JSIExecuteFail with code 2000 is caught
            // below and reported through handleJsiExecuteException.
            if (!(cameraManager?.isOpened ?: false)) {
                throw JSIExecuteFail(2000, "相机未运行", false, null)
            }
            // The web orientation is mapped to the camera helper's rotation value before it is
            // applied to the running camera.
            val rotationLocal = CameraCustomUtils.convertWebRotation(rotation.orientation)
            cameraManager?.changeRotation(rotationLocal)
            handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
        } catch (e: Exception) {
            handleJsiExecuteException(handler, methodName, tag, e)
        }
    }

    /**
     * 切换横向纵向
     */
    @JavascriptInterface
    fun switchOrientation(msg: Any, handler: CTCompletionHandler<String>) {
        val coroutine = jsCoroutine
        val tag = tagGesture
        // 从调用栈中找出当前jsi方法名
        val packageName = javaClass.name.substringBefore(javaClass.simpleName)
        val caller = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(packageName) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("\$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }
        val methodName = caller?.methodName ?: "unknown"
        coroutine.launch {
            try {
                // 解析参数
                val data = if (msg is JSONObject) msg else JSONObject(msg.toString())
                CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.$methodName]方法,参数:$data")
                handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
            } catch (e: Exception) {
                handleJsiExecuteException(handler, methodName, tag, e)
            }
        }
    }

    /**
     * 更新相机设置
     */
    @JavascriptInterface
    fun updateCamera(msg: Any, handler: CTCompletionHandler<String>) {
        val coroutine = jsCoroutine
        val tag = tagGesture
        // 从调用栈中找出当前jsi方法名
        val packageName = javaClass.name.substringBefore(javaClass.simpleName)
        val caller = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(packageName) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("\$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }
        val methodName = caller?.methodName ?: "unknown"
        coroutine.launch {
            try {
                // 解析参数
                val json = if (msg is String) msg else (msg as JSONObject).toString()
                // Parsed and answered exactly as in openCamera: a null result gives 7053, thrown
                // errors go to handleJsiExecuteException, anything else replies true.
                val data: CameraStartConfig? = gson().fromJson(json, CameraStartConfig::class.java)
                CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.$methodName]方法,参数:${data?.toString() ?: ""}")
                if (data == null) {
                    handler.complete(gson().toJson(IResult<Any>(7053, null)))
                    CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行失败,json解析失败")
                    return@launch
                }
                handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
            } catch (e: Exception) {
                handleJsiExecuteException(handler, methodName, tag, e)
            }
        }
    }

    /**
     * 关闭相机
     */
    @JavascriptInterface
    fun closeCamera(msg: Any, handler: CTCompletionHandler<String>) {
        val coroutine = jsCoroutine
        val tag = tagGesture
        // 从调用栈中找出当前jsi方法名
        val packageName = javaClass.name.substringBefore(javaClass.simpleName)
        val caller = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(packageName) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("\$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }
        val methodName = caller?.methodName ?: "unknown"
        coroutine.launch {
            try {
                // 解析参数
                val data = if (msg is JSONObject) msg else JSONObject(msg.toString())
                CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.$methodName]方法,参数:$data")
                handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
            } catch (e: Exception) {
                handleJsiExecuteException(handler, methodName, tag, e)
            }
        }
    }

    /**
     * 开始识别 自动开启相机
     */
    private suspend fun startHandRecognize(container: ViewGroup, activity: FragmentActivity, position: CameraPreviewPosition): Result<Boolean> {
        val previewConfig: CameraCustomPreviewConfig = CameraCustomPreviewConfig.getHand(position)
        // 如果没有预览view的话则创建,并支持拖动位置
        val preview =
            previewView ?: CameraCustomPreviewView(container.context, previewConfig).also {
                it.dragMove(
                    ViewDragMoveConfig(
                        (handConfig?.safeLeftWidth ?: 50f).webDp2Px(150).toFloat(), 0f, 0f, 0f
                    )
                ) { moved, x, y ->
                    if (moved) previewMoved = moved
                    ExtLog.dHandGesture("最后的位置:${x},${y}")
                }
            }
        previewView = preview

        // An existing helper is kept as is; a new one is bound to the preview chosen above.
        val localCameraManager = cameraManager ?: CameraCustomHelper(
            activity,
            preview
        )
        cameraManager = localCameraManager

        ExtLog.dHandGesture("添加预览view:${previewView}")
        // Kept invisible until startCamera chooses between showing the preview and running
        // analysis without one.
        previewView?.visibility = View.INVISIBLE
        // The preview must not already have a parent, because ViewGroup.addView throws
        // IllegalStateException in that case; removePreview (via stopRecognize) detaches it first.
        container.addView(previewView)
        setupPreviewPosition(position)

        // Reset after the initial positioning so the deferred reposition in launchNotifyWeb
        // applies unless a drag happens first.
        previewMoved = false

        // Pollers start before the camera, so gesture and position changes from the first analysed
        // frames can already be reported.
        launchNotifyWeb(position)

        // 打开相机
        return startCamera(position)
    }


    /**
     * 启动notifyWeb
     */
    private fun launchNotifyWeb(position: CameraPreviewPosition) {
        // The parent job is kept so that cancelling it stops all three child launches; if
        // toolsWebView or its scope is null, nothing is launched and gestureJob stays null. The
        // scope is tied to the web view's lifecycle, so the pollers also stop when that lifecycle
        // ends.
        gestureJob =
            // 开启监听
            toolsWebView?.getLifecycleCoroutineScope()
                ?.launch(Dispatchers.IO) {
                    // 识别的手势改变时通知前端
                    launch {
                        // Checked every 100 ms, so a gesture that changes and changes back between
                        // two checks is never reported.
                        while (isActive) {
                            val gesture = gestureResult
                            // Example: Old is null and gesture becomes "ok", so {"gesture":"ok"}
                            // is posted and Old becomes "ok"; later checks that still read "ok"
                            // send nothing.
                            if (enableGestureNotify && gesture != gestureResultOld) {
                                gestureResultOld = gesture
                                MessageEventGesture?.let { notifyWeb(it, mapOf("gesture" to gesture)) }
                            }
                            delay(100)
                        }
                    }
                    // 手的位置改变时通知前端
                    launch {
                        while (isActive) {
                            val handPosition = positionResult
                            if (enablePositionNotify && handPosition != positionResultOld) {
                                positionResultOld = handPosition
                                MessageEventPosition?.let { notifyWeb(it, mapOf("position" to handPosition)) }
                            }
                            delay(100)
                        }
                    }
                    // 预览未被拖动时保持配置的位置
                    launch {
                        // Runs once, concurrently with the camera start; setupPreviewPosition
                        // switches to Main itself, so calling it from this IO scope is allowed.
                        if (!previewMoved) {
                            setupPreviewPosition(position)
                        }
                    }
                }
    }

    /**
     * The container must give the preview FrameLayout.LayoutParams; with any other type params is
     * null, and View.setLayoutParams rejects a null value. A null w or h keeps the current size,
     * while x and y are always applied as margins.
     */
    private suspend fun setupPreviewPosition(position: CameraPreviewPosition) = withContext(Dispatchers.Main) {
        // 根据配置设定预览框位置
        val params = previewView?.layoutParams as? FrameLayout.LayoutParams
        // 设置尺寸和位置信息
        position.w?.let { params?.width = it.toFloat().webDp2Px(720) }
        position.h?.let { params?.height = it.toFloat().webDp2Px(405) }
        params?.leftMargin = position.x.webDp2Px(684)
        params?.topMargin = position.y.webDp2Px(675)
        previewView?.layoutParams = params
        previewView?.requestLayout()
        ExtLog.dHandGesture("更新preview位置:${params?.leftMargin},${params?.topMargin}")
    }

    private suspend fun startCamera(position: CameraPreviewPosition): Result<Boolean> {
        val manager = cameraManager ?: return Result.failure(NullPointerException("CameraManager为空"))
        // A null visible counts as visible; only an explicit false starts analysis without showing
        // the preview.
        return if (position.visible != false) {
            // 显示预览
            previewView?.visibility = View.VISIBLE
            manager.startAndWait(CameraStartConfig.analysis)
        } else {
            previewView?.visibility = View.INVISIBLE
            manager.startAndWait(CameraStartConfig.analysisNoPreview)
        }
    }

    private suspend fun removePreview(container: ViewGroup) = withContext(Dispatchers.Main) {
        // Only an attached preview is removed; runCatching swallows errors from removeView, in
        // which case previewView stays set, and a detached preview is likewise kept for reuse by
        // the next start.
        if (previewView != null && previewView!!.isAttachedToWindow) {
            kotlin.runCatching {
                container.removeView(previewView)
                previewView = null
            }
        }
    }

    // 停止手势识别并关闭相机
    private suspend fun stopRecognize(container: ViewGroup): Result<Boolean> {
        ExtLog.dHandGesture("停止手势识别")
        // Cleared here so that after a restart nothing is posted until the page calls enableNotify
        // again.
        enableGestureNotify = false
        enablePositionNotify = false
        // Cancels the pollers and the one-shot reposition through their shared parent job.
        gestureJob?.cancel()  // 关闭喊话
        gestureJob = null
        // 隐藏preview
        removePreview(container)
        // The helper is not cleared, so the next startHandRecognize reuses it; a null helper gives
        // a failure result instead of an exception.
        return cameraManager?.closeAndWait() ?: Result.failure(NullPointerException("关闭失败"))
    }


    private fun notifyWeb(methodName: String, data: Map<String, Any?>) {
        ExtLog.dHandGesture("通知前端:${methodName}: ${data}")
        // Does nothing when toolsWebView is null; the empty callback means the page's reply to the
        // message is ignored.
        toolsWebView?.postCustomBeanMessage(getNameSpace(), methodName, data) { }
    }

}
