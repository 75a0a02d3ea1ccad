/*
 * Exposes a JavaScript bridge namespace, "handcamera", that lets a web page show a camera preview
 * over itself, run hand gesture recognition on the camera frames, and receive gesture and hand
 * position events. openCamera adds a preview view to the activity's content layout and starts the
 * camera. It then starts one job that copies each recognizer result into fields and another that
 * forwards changed gestures and positions to the page. enableNotify switches those events on and
 * chooses between the plain and V2 event names. closeCamera cancels the jobs, removes the preview
 * and destroys the camera helper. The camera helper, preview view, jobs, flags and last-sent
 * values are mutable state shared by all bridge calls, so the camera must be opened before the
 * rotation and close calls can succeed.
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
import com.melberix.toolssdk.evolving.android.function.handguesture.CTCustomGestureRecognizer
import com.melberix.toolssdk.evolving.android.kotlinext.webDp2Px
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.func.camera.ljwx.CameraCustomUtils
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.camera.JSICameraRotation
import com.melberix.toolssdk.model.dsbridge.pet.CameraNotifyEnable
import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition
import com.melberix.toolssdk.model.dsbridge.pet.HandGestureRecognizeConfig
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.ExtLogFeature2
import com.taltaria.jdcrcamerabase.JdcrCameraHelper
import com.taltaria.jdcrcamerabase.JdcrCustomPreviewView
import com.taltaria.jdcrcamerabase.config.JdcrCameraStartConfig
import com.taltaria.jdcrcameragesture.JdcrGestureRecognizerHelper
import com.taltaria.jdcrcameragesture.data.GesturePosition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import kotlin.reflect.KClass

/**
 * toolsWebView supplies the activity context, the lifecycle coroutine scope and the channel for JS
 * events; when it is null, openCamera finds no activity and replies with a failure result.
 */
class RecognizeJsApiJdcr(
    val toolsWebView: IToolsWebView?
) : CppBaseJsApi() {

    /**
     * Asset path handed to the recognizer builder; the model is only loaded when handGesture is
     * first accessed.
     */
    val modelAssetPath:String = "mediapipe/model/gesture_recognizer.task"

    /**
     * The V2 name also serves as the probe in enableNotify: if the page defines it, both gesture
     * and position events switch to their V2 names.
     */
    val MessageEventGesture = "onGesture"
    val MessageEventGestureV2 = "onGestureV2"
    private val MessageEventPosition = "onPosition"
    private val MessageEventPositionV2 = "onPositionV2"

    /**
     * Set only by the callWebHasJsMethod callback in enableNotify; while it is false, events are
     * sent under the names without the V2 suffix.
     */
    var hasV2 = false

//    手势识别回调
    var enableGestureNotify = false
//    位置识别回调
    var enablePositionNotify = false

    // Recognizer labels mapped to the gesture names sent to the web page
    private val bizGestureMap = mapOf(
        "Open_Palm" to "openPalm",
        "Closed_Fist" to "fist",
        "Thumb_Up" to "thumbsUp",
        "Victory" to "vSign",
        "Pointing_Up" to "pointUp",
        "unknown" to "unknown",
        "ok" to "okay",
        "sixSixSix" to "sixSixSix",
        "fingerHeart" to "fingerHeart",
        "pointLeft" to "pointLeft",
        "pointRight" to "pointRight",
        "pointDown" to "pointDown"
    )


    /**
     * Built on first access from the collectors in launchHandResultFollow and launchNotifyWeb, so
     * all collectors read the same recognizer and its resultFlow; it needs the web view's context.
     */
    internal val handGesture by lazy {
        val gestureOptions = JdcrGestureRecognizerHelper.Builder()
            .setModelAssetPath(modelAssetPath)
            .setCustomRecognizer(CTCustomGestureRecognizer())
            .build()
        JdcrGestureRecognizerHelper(toolsWebView!!.getViewContext(), gestureOptions)
    }
    /**
     * Parent job of the three notify coroutines started in launchNotifyWeb; cancelling it cancels
     * all of them.
     */
    private var gestureJob: Job?=null
    /**
     * Job of the follow collector that writes gestureResult and positionResult; releaseJob cancels
     * it.
     */
    private var handGestureJob: Job?=null

    /**
     * Scope for the asynchronous bridge methods; onRelease cancels its children, which drops any
     * bridge call still in progress.
     */
    private val jsCoroutine by lazy {
        CTSafeCoroutine()
    }
    private val tagGesture = ExtLogFeature2.GESTURE

    /**
     * Exposed as a plain public field; openCamera replaces it on each call, and stopRecognize and
     * onRelease destroy it and set it to null.
     */
    @JvmField
    public var cameraManager: JdcrCameraHelper?=null

    private val cameraTimeout = 5000L
    var handConfig :HandGestureRecognizeConfig?=null
    /**
     * The preview currently attached to the content layout; closeCamera treats a preview with a
     * parent as a running camera.
     */
    private var previewView :JdcrCustomPreviewView?=null
    /**
     * Latest hand position copied from the recognizer by the follow job; the notifier reads the
     * emission itself, not this field.
     */
    var positionResult:GesturePosition?=null
    /**
     * Last position sent to the page, compared with != (GesturePosition.equals) so an equal
     * position is not sent twice; stopRecognize resets it to null, so the first position after a
     * restart is always sent.
     */
    var positionResultOld:GesturePosition?=null

    var gestureResult:String?=null
    /**
     * Last raw recognizer label sent, kept before bizGestureMap translation; it changes only when
     * an event is sent, so while gesture notify is off it keeps its earlier value.
     */
    var gestureResultOld:String?=null
    var previewMoved = false

    /**
     * Parses msg as a CameraPreviewPosition, creates the preview and camera, and after a
     * successful start begins following and forwarding results; a null parse gets an IResult with
     * code 7053 and no data.
     */
    @JavascriptInterface
    fun openCamera(msg:Any, handler: CTCompletionHandler<String>) {
        val business = tagGesture
        val nameSpace = getNameSpace()
        // Name of the calling JS method, taken from the stack
        val classPrefix = javaClass.name.substringBefore(javaClass.simpleName)
        // Walks the current stack for the first frame in this class's package that is not the base
        // class, not a nested or lambda class (no '$'), and not one of the helper names.
        // classPrefix is the full class name minus the simple name, here
        // "com.melberix.toolssdk.cpp.jsobjects.objects.", so the first frame, openCamera itself,
        // matches and methodName becomes "openCamera".
        val methodName = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(classPrefix) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }?.methodName ?: "unknown"
        // The bridge method returns at once; the handler is completed later from this coroutine.
        jsCoroutine.launch {
            try {
                // Using msg.toString() lets both String and JSONObject arguments reach gson; a
                // JSON syntax error throws and is reported by the catch block.
                val position = gson().fromJson(msg.toString(), CameraPreviewPosition::class.java)
                CTLog.dF(business,"jsi方法,调用[$nameSpace.$methodName]方法,参数:${position ?: ""}")
                if (position == null) {
                    handler.complete(gson().toJson(IResult(7053, null)))
                    CTLog.dF(business,"jsi方法,结果[$nameSpace.$methodName]执行失败,json解析失败")
                    return@launch
                }
                // The safe cast means a context that is not a FragmentActivity gives a failure
                // Result instead of an exception.
                val activity = toolsWebView?.getViewContext() as? FragmentActivity
                // The preview is added to the activity's content frame; setupPreviewPosition needs
                // the FrameLayout.LayoutParams that a child of a FrameLayout parent receives.
                val group = activity?.findViewById<ViewGroup>(android.R.id.content)
                val result = if (activity == null || group == null) {
                    Result.failure(NullPointerException("Activity is null"))
                } else {
                    startHandRecognize(group, activity, position)
                }
                // Jobs start only after the camera has started. launchHandResultFollow releases
                // the previous follow job and launchNotifyWeb cancels the previous gestureJob, so
                // calling openCamera again does not stack collectors.
                if (result.isSuccess) {
                    launchHandResultFollow()
                    launchNotifyWeb(position)
                }
                // map wraps a successful Boolean in JSIResult.Body; a failure passes through
                // unchanged to handleJSIResult.
                handleJSIResult(result.map { JSIResult.Body(it) }, handler, business, methodName)
            } catch (e: Exception) {
                handleJsiExecuteException(handler, methodName, business, e)
            }
        }
    }

    /**
     * Ignores msg. The order of steps matters: releaseJob stops the follow collector, then
     * stopRecognize cancels the notify job, removes the preview and destroys the camera helper.
     */
    @JavascriptInterface
    fun closeCamera(msg:Any, handler: CTCompletionHandler<String>) {
        val business = tagGesture
        // Name of the calling JS method, taken from the stack
        val classPrefix = javaClass.name.substringBefore(javaClass.simpleName)
        val methodName = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(classPrefix) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }?.methodName ?: "unknown"
        jsCoroutine.launch {
            try {
                // With no preview attached to a parent, JSIExecuteFail with code 2000 is thrown,
                // and the catch block reports it to the page.
                val group = previewView?.parent as? ViewGroup
                    ?: throw JSIExecuteFail(2000, "相机未运行", false, null)
                releaseJob()
                val result = stopRecognize(group)
                handleJSIResult(result.map { JSIResult.Body(it) }, handler, business, methodName)
            } catch (e: Exception) {
                handleJsiExecuteException(handler, methodName, business, e)
            }
        }
    }

    /**
     * Asynchronous counterpart of setRotation: it parses the same JSICameraRotation but runs on
     * jsCoroutine and applies the rotation on the main thread.
     */
    @JavascriptInterface
    fun switchOrientation(msg:Any, handler: CTCompletionHandler<String>) {
        val business = tagGesture
        val nameSpace = getNameSpace()
        // Name of the calling JS method, taken from the stack
        val classPrefix = javaClass.name.substringBefore(javaClass.simpleName)
        val methodName = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(classPrefix) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }?.methodName ?: "unknown"
        jsCoroutine.launch {
            try {
                val webRotation = gson().fromJson(msg.toString(), JSICameraRotation::class.java)
                CTLog.dF(business,"jsi方法,调用[$nameSpace.$methodName]方法,参数:${webRotation ?: ""}")
                if (webRotation == null) {
                    handler.complete(gson().toJson(IResult(7053, null)))
                    CTLog.dF(business,"jsi方法,结果[$nameSpace.$methodName]执行失败,json解析失败")
                    return@launch
                }
                // != true counts a null cameraManager the same as a camera that is not opened.
                if (cameraManager?.isOpened()!=true)
                    throw JSIExecuteFail(2000, "相机未运行", false, null)

                withContext(Dispatchers.Main) {
                    // convertWebJdcrRotation turns the page's orientation value into the camera
                    // library's rotation before it is applied.
                    cameraManager?.changeRotation(CameraCustomUtils.convertWebJdcrRotation(webRotation.orientation))
                }
                handleJSIResult(Result.success(JSIResult.Body(true)), handler, business, methodName)
            } catch (e: Exception) {
                handleJsiExecuteException(handler, methodName, business, e)
            }
        }
    }

    /**
     * Moves or resizes the existing preview without restarting the camera. There is no running
     * check: with no preview, the null-safe calls in setupPreviewPosition change nothing and the
     * reply is still true.
     */
    @JavascriptInterface
    fun updateCamera(msg:Any, handler: CTCompletionHandler<String>) {
        val business = tagGesture
        val nameSpace = getNameSpace()
        // Name of the calling JS method, taken from the stack
        val classPrefix = javaClass.name.substringBefore(javaClass.simpleName)
        val methodName = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(classPrefix) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }?.methodName ?: "unknown"
        jsCoroutine.launch {
            try {
                val position = gson().fromJson(msg.toString(), CameraPreviewPosition::class.java)
                CTLog.dF(business,"jsi方法,调用[$nameSpace.$methodName]方法,参数:${position ?: ""}")
                if (position == null) {
                    handler.complete(gson().toJson(IResult(7053, null)))
                    CTLog.dF(business,"jsi方法,结果[$nameSpace.$methodName]执行失败,json解析失败")
                    return@launch
                }
                setupPreviewPosition(position)
                handleJSIResult(Result.success(JSIResult.Body(true)), handler, business, methodName)
            } catch (e: Exception) {
                handleJsiExecuteException(handler, methodName, business, e)
            }
        }
    }

    /**
     * Runs synchronously on the calling bridge thread rather than in jsCoroutine; it turns on
     * gesture and/or position events and probes for the V2 event name.
     */
    @JavascriptInterface
    fun enableNotify(msg:Any, handler: CTCompletionHandler<String>) {
        val business = tagGesture
        val nameSpace = getNameSpace()
        // Name of the calling JS method, taken from the stack
        val classPrefix = javaClass.name.substringBefore(javaClass.simpleName)
        val methodName = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(classPrefix) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }?.methodName ?: "unknown"
        // paramClass is fixed, so only the last branch runs. A String is used as it is, a
        // JSONObject is stringified, and any other type fails the cast; runCatching turns that
        // failure into null, which leads to the 7053 reply.
        val parsed = runCatching {
            val paramClass: KClass<*> = CameraNotifyEnable::class
            if (paramClass == Any::class) {
                msg as CameraNotifyEnable
            } else if (paramClass == JSONObject::class) {
                (if (msg is JSONObject) msg else JSONObject(msg.toString())) as CameraNotifyEnable
            } else {
                val json = if (msg is String) msg else (msg as JSONObject).toString()
                gson().fromJson(json, CameraNotifyEnable::class.java)
            }
        }
        try {
            val cameraNotifyEnable: CameraNotifyEnable? =
                parsed.getOrNull()
            CTLog.dF(business,"jsi方法,调用[$nameSpace.$methodName]方法,参数:${cameraNotifyEnable ?: ""}")
            if (cameraNotifyEnable == null) {
                val callJsonString = gson().toJson(IResult(7053, null))
                handler.complete(callJsonString)
                CTLog.dF(business,"jsi方法,结果[$nameSpace.$methodName]执行失败,json解析失败")
                return
            }

            // The probe runs on every enableNotify, so a later call can switch event names; a null
            // answer in the callback is treated as false.
            toolsWebView?.callWebHasJsMethod(nameSpace,MessageEventGestureV2){
                hasV2=it?:false
            }

            val notify = cameraNotifyEnable
            ExtLog.dHandGesture("web通知原生开启通知:$notify")
            // Flags are only ever set to true here. For example, {isGesture:true} followed by
            // {isGesture:false,isPosition:true} leaves both flags on; only stopRecognize clears
            // them.
            if (notify.isGesture) {
                enableGestureNotify = notify.isGesture
            }
            if (notify.isPosition) {
                enablePositionNotify = notify.isPosition
            }

            handleJSIResult(Result.success(JSIResult.Body(true)), handler, business, methodName)
        } catch (e: Exception) {
            handleJsiExecuteException(handler, methodName, business, e)
        }
    }

    /**
     * Uses the same parsing as enableNotify; a valid config replaces any earlier handConfig, and a
     * null parse gets the 7053 reply.
     */
    @JavascriptInterface
    fun setConfig(msg:Any, handler: CTCompletionHandler<String>) {
        val business = tagGesture
        val nameSpace = getNameSpace()
        // Name of the calling JS method, taken from the stack
        val classPrefix = javaClass.name.substringBefore(javaClass.simpleName)
        val methodName = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(classPrefix) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }?.methodName ?: "unknown"
        val parsed = runCatching {
            val paramClass: KClass<*> = HandGestureRecognizeConfig::class
            if (paramClass == Any::class) {
                msg as HandGestureRecognizeConfig
            } else if (paramClass == JSONObject::class) {
                (if (msg is JSONObject) msg else JSONObject(msg.toString())) as HandGestureRecognizeConfig
            } else {
                val json = if (msg is String) msg else (msg as JSONObject).toString()
                gson().fromJson(json, HandGestureRecognizeConfig::class.java)
            }
        }

        try {
            val handGestureRecognizeConfig: HandGestureRecognizeConfig? =
                parsed.getOrNull()
            CTLog.dF(business,"jsi方法,调用[$nameSpace.$methodName]方法,参数:${handGestureRecognizeConfig ?: ""}")
            if (handGestureRecognizeConfig == null) {
                val callJsonString = gson().toJson(IResult(7053, null))
                handler.complete(callJsonString)
                CTLog.dF(business,"jsi方法,结果[$nameSpace.$methodName]执行失败,json解析失败")
                return
            }

            handConfig=handGestureRecognizeConfig

            handleJSIResult(Result.success(JSIResult.Body(true)), handler, business, methodName)
        } catch (e: Exception) {
            handleJsiExecuteException(handler, methodName, business, e)
        }
    }

    /**
     * Synchronous counterpart of switchOrientation: changeRotation is called on the calling bridge
     * thread instead of on Dispatchers.Main.
     */
    @JavascriptInterface
    fun setRotation(msg:Any, handler: CTCompletionHandler<String>) {
        val business = tagGesture
        val nameSpace = getNameSpace()
        // Name of the calling JS method, taken from the stack
        val classPrefix = javaClass.name.substringBefore(javaClass.simpleName)
        val methodName = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(classPrefix) &&
                className != CppBaseJsApi::class.java.name &&
                !className.contains("$") &&
                name != "getMethodName" && name != "jiHandle" && name != "jiHandleAsync" &&
                name != "parseParams" && name != "invokeSuspend" && name != "jsiAsyncSuccess" &&
                name != "jsiSuccess" && name != "jsiIgnore"
        }?.methodName ?: "unknown"
        val parsed = runCatching {
            val paramClass: KClass<*> = JSICameraRotation::class
            if (paramClass == Any::class) {
                msg as JSICameraRotation
            } else if (paramClass == JSONObject::class) {
                (if (msg is JSONObject) msg else JSONObject(msg.toString())) as JSICameraRotation
            } else {
                val json = if (msg is String) msg else (msg as JSONObject).toString()
                gson().fromJson(json, JSICameraRotation::class.java)
            }
        }
        try {
            val webRotation: JSICameraRotation? =
                parsed.getOrNull()
            CTLog.dF(business,"jsi方法,调用[$nameSpace.$methodName]方法,参数:${webRotation ?: ""}")
            if (webRotation == null) {
                val callJsonString = gson().toJson(IResult(7053, null))
                handler.complete(callJsonString)
                CTLog.dF(business,"jsi方法,结果[$nameSpace.$methodName]执行失败,json解析失败")
                return
            }

            if (cameraManager?.isOpened()!=true)
                throw JSIExecuteFail(2000, "相机未运行", false, null)

            val jdcrRotation = CameraCustomUtils.convertWebJdcrRotation(webRotation.orientation)
            cameraManager?.changeRotation(jdcrRotation)
            handleJSIResult(Result.success(JSIResult.Body(true)), handler, business, methodName)
        } catch (e: Exception) {
            handleJsiExecuteException(handler, methodName, business, e)
        }
    }


    /**
     * This namespace also tags outgoing events in notifyWeb and the V2 probe in enableNotify.
     */
    override fun getNameSpace(): String {
        return namespace
    }

    companion object {
        const val namespace = "handcamera"
    }

    /**
     * Everything runs on Main because it creates and attaches views. The old preview is detached
     * and the old camera helper destroyed before a new helper is bound to the new view, and
     * startCamera suspends until the start finishes, so the Result reflects the start outcome.
     */
    private suspend fun startHandRecognize(group: ViewGroup, activity: FragmentActivity, initSize:CameraPreviewPosition): Result<Boolean> =
        withContext(Dispatchers.Main) {
            val customPreviewView = JdcrCustomPreviewView(activity)
            // Detaching the previous preview keeps repeated openCamera calls from leaving several
            // previews on screen.
            previewView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            previewView = customPreviewView
            cameraManager?.onDestroy()
            cameraManager = JdcrCameraHelper(customPreviewView, activity)
            group.addView(customPreviewView)
            startCamera(initSize)
        }

    /**
     * Runs on Dispatchers.Default in the web view's lifecycle scope; with no scope, handGestureJob
     * stays null and nothing is followed.
     */
    private  fun launchHandResultFollow() {
        releaseJob()
        handGestureJob= toolsWebView?.getLifecycleCoroutineScope()?.launch(Dispatchers.Default) {
            // Every emission overwrites both fields, including with null when the recognizer
            // reports no gesture or position.
            handGesture.resultFlow.collect {
                gestureResult = it.gesture
                positionResult = it.position
            }
        }
    }

    /**
     * Both collectors wake on every recognizer emission and read the value from that emission.
     * An event is sent only when that value differs from the last
     * one sent, so fist, fist, openPalm produces two events.
     */
    fun launchNotifyWeb(position: CameraPreviewPosition) {
        // Cancelling the previous parent job ends its collectors before the new ones begin.
        gestureJob?.cancel()
        // The three children run concurrently on Dispatchers.IO, and each collector subscribes to
        // resultFlow separately.
        gestureJob= toolsWebView?.getLifecycleCoroutineScope()?.launch(Dispatchers.IO) {
            launch {
                handGesture.resultFlow.collect {
                    val gesture = it.gesture
                    if (enableGestureNotify && gesture != null && gesture != gestureResultOld) {
                        gestureResultOld = gesture
                        val event = if (hasV2) MessageEventGestureV2 else MessageEventGesture
                        // The page receives the mapped name; a label missing from bizGestureMap is
                        // sent as it is, while deduplication still compares raw labels.
                        notifyWeb(event, mapOf("gesture" to (bizGestureMap[gesture] ?: gesture)))
                    }
                }
            }

            launch {
                handGesture.resultFlow.collect {
                    val handPosition = it.position
                    if (enablePositionNotify && handPosition != null && handPosition != positionResultOld) {
                        positionResultOld = handPosition
                        val event = if (hasV2) MessageEventPositionV2 else MessageEventPosition
                        // The position object is placed in the map unchanged, and callJsEvent
                        // serialises it for the page.
                        notifyWeb(event, mapOf("position" to handPosition))
                    }
                }
            }

            // Applies the position given to openCamera once the camera has started;
            // setupPreviewPosition switches to Main itself.
            launch { setupPreviewPosition(position) }
        }
    }

    /**
     * w and h are applied only when present, so a null keeps the current size; x and y are always
     * applied. Each value is converted by webDp2Px with its own per-axis argument. If there is no
     * preview or its params are not FrameLayout.LayoutParams, nothing changes.
     */
    private suspend fun setupPreviewPosition(initSize: CameraPreviewPosition) {
        withContext(Dispatchers.Main) {
            val layoutParams =
                previewView?.getLayoutParams() as? FrameLayout.LayoutParams

            initSize.w?.apply {
                layoutParams?.width = this.toFloat().webDp2Px(720)
            }
            initSize.h?.apply {
                layoutParams?.height = this.toFloat().webDp2Px(405)
            }

            layoutParams?.leftMargin = initSize.x.webDp2Px(684)
            layoutParams?.topMargin = initSize.y.webDp2Px(675)

            // The params object is modified in place, so setting it back and requesting layout is
            // what makes the new size and margins take effect.
            previewView?.setLayoutParams(layoutParams)
            previewView?.requestLayout()

            ExtLog.dHandGesture("更新preview位置:" + layoutParams?.leftMargin+','+ layoutParams?.topMargin)
        }
    }

    /**
     * Only an explicit visible=false hides the preview, so null counts as visible. A hidden
     * preview uses INVISIBLE and the analysisNoPreview config; the Result comes from startAndWait.
     */
    private suspend fun startCamera(initSize: CameraPreviewPosition): Result<Boolean> {
        // The local copy keeps using the helper read here even if the property is replaced while
        // startAndWait suspends.
        val cameraManager = cameraManager?: return Result.failure(NullPointerException("CameraManager为空"))
        return if (initSize.visible!=false){
            previewView?.visibility=View.VISIBLE
            cameraManager.startAndWait(JdcrCameraStartConfig.analysis)
        }else{
            previewView?.visibility=View.INVISIBLE
            cameraManager.startAndWait(JdcrCameraStartConfig.analysisNoPreview)
        }
    }

    /**
     * Runs on Main; the reference is cleared even when group is null.
     */
    private suspend fun removePreview(group: ViewGroup?) = withContext(Dispatchers.Main) {
        previewView?.let { group?.removeView(it) }
        previewView = null
    }

    /**
     * Clears the flags and last-sent values, so after a restart the page must call enableNotify
     * again and the first gesture and position are always sent. It does not cancel handGestureJob;
     * closeCamera calls releaseJob before calling this.
     */
    suspend fun stopRecognize(group: ViewGroup?): Result<Boolean> {
        ExtLog.dHandGesture("停止手势识别")
        enableGestureNotify=false
        enablePositionNotify=false
        gestureResultOld=null
        positionResultOld=null
        gestureJob?.cancel()
        gestureJob=null
        removePreview(group)
        // The camera helper is destroyed on the main thread, after the preview has been removed.
        return withContext(Dispatchers.Main){
            cameraManager?.onDestroy()
            cameraManager = null
            Result.success(true)
        }
    }

    /**
     * Sends the event under this namespace with the map as its data; no completion callback is
     * passed.
     */
    private fun notifyWeb(type: String, newResult: Map<String,Any>) {
        ExtLog.dHandGesture("通知前端:$type: $newResult")
        toolsWebView?.callJsEvent(getNameSpace(),type,newResult,null)
    }

    private fun releaseJob() {
        handGestureJob?.cancel()
        handGestureJob=null
    }

    /**
     * Cancels both collector jobs and any pending bridge coroutines, then destroys the camera
     * helper.
     */
    override fun onRelease() {
        super.onRelease()
        releaseJob()
        gestureJob?.cancel()
        gestureJob=null
        jsCoroutine.cancelChildren()
        cameraManager?.onDestroy()
        cameraManager=null
    }
}
