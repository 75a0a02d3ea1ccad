/*
 * Handles the bridge call that opens the camera for hand recognition. It parses the message into a
 * CameraPreviewPosition, logs it and records it as a trace event. If the camera manager is already
 * open, it reports success at once; otherwise it starts recognition in the current web view.
 * Successes go through api.handleJSIResult, while a thrown JSIExecuteFail or any other exception
 * goes to api.handleJsiExecuteException.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.view.ViewGroup

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition

import org.json.JSONObject

suspend fun openCameraJiHandle(
    api: CppBaseJsApi,
    msg: Any?,
    methodName: String,
    tag: String,
    triggerLogeEvent: String?,
    handler: CTCompletionHandler,
    recognizeJsApi: RecognizeJsApi
){
    try {
        // ========== 入参解析 ==========
        val paramAny = runCatching {
        // The class checks are fixed, so only the last branch runs. A String is parsed with Gson
        // and a JSONObject is stringified first. Any other message, null included, fails the cast
        // and falls back to an empty JSONObject.
        if (CameraPreviewPosition::class == Any::class) {
            msg ?: throw NullPointerException()
        } else if (CameraPreviewPosition::class == JSONObject::class) {
            if (msg is JSONObject) msg else JSONObject(msg.toString())
        } else {
            val jsonStr = if (msg is String) msg else (msg as JSONObject).toString()
            api.gson().fromJson(jsonStr, CameraPreviewPosition::class.java)
        }
    }.getOrElse { JSONObject() }
     // The empty JSONObject fallback is not a CameraPreviewPosition, so a failed parse leaves
     // param null and answers 7053 below, with rawParamStr reading {}.
     val param = paramAny as? CameraPreviewPosition
        val rawParamStr = paramAny?.toString().orEmpty()
        CTLog.dF(
            tag,
            "jsi方法,调用[${api.nameSpace}.$methodName]方法,参数:${rawParamStr}",
        )
        // This runs before the null check, so unparseable input is still traced.
        triggerLogeEvent?.let { api.addTraceEventParams(it,rawParamStr) }
        if (param == null) {
            handler.complete(api.gson().toJson(IResult<Any?>(7053, null)))
            CTLog.dF(
                tag,
                "jsi方法,结果[${api.nameSpace}.$methodName]执行失败,json解析失败",
            )
            return
        }
        // ========== 业务执行 ==========
        val toolsWebView = recognizeJsApi.toolsWebView?.currentView
        val mContext = recognizeJsApi.toolsWebView?.fragmentActivity
        val bodyOrError: Result<Any> =
            if (toolsWebView == null || toolsWebView !is ViewGroup ||mContext==null) {
                throw JSIExecuteFail(7054, "容器有问题,不能执行", false, null)
            } else {
                // An already open camera counts as success without starting recognition again.
                if (recognizeJsApi.cameraManager?.isOpened == true) {
                    Result.success(JSIResult.Body(true))
                } else {
                    val result = recognizeJsApi.startHandRecognize(toolsWebView,mContext,param)
                    if (result.isSuccess) {
                        Result.success(JSIResult.Body(true))
                    }else{
                        // A failed start becomes 7003 carrying the failure's message, or an empty
                        // string when it has none.
                        throw JSIExecuteFail(7003, result.exceptionOrNull()?.message ?: "", false, null)
                    }

                }
            }

        api.handleJSIResult(bodyOrError, handler, tag,  methodName)
    }catch (e: Exception) {
            api. handleJsiExecuteException ( handler, methodName, tag, e)
    }
}
