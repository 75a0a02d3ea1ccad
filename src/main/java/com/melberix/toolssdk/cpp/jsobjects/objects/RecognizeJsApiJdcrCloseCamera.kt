/*
 * Handles a JS call that stops gesture recognition and answers the page through the completion
 * handler. The message is read as JSON, logged and optionally traced, then the owner stops
 * recognition on the web view's current view. Success answers with a true body. A failed stop
 * while the camera is still open becomes a 7003 error, and every exception goes to the API's
 * shared exception handler.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.view.ViewGroup

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult

import org.json.JSONObject

internal class RecognizeJsApiJdcrCloseCamera(
    private val api: CppBaseJsApi,
    private val msg: Any?,
    private val methodName: String,
    private val tag: String,
    private val triggerLogEvent: String?,
    private val handler: CTCompletionHandler,
    private val owner: RecognizeJsApiJdcr,
) {
    suspend fun run() {
        try {
            // A JSONObject message is used as is; anything else is parsed from its string form,
            // and a null or unparsable message falls back to an empty object instead of failing.
            val params = msg.runCatching { this as? JSONObject ?: JSONObject(toString()) }.getOrDefault(JSONObject())
            CTLog.dF(tag, "jsi方法,调用[${api.nameSpace}.$methodName]方法,参数:${params?.toString().orEmpty()}")
            triggerLogEvent?.let { api.addTraceEventParams(it, params.toString()) }
            if (params == null) {
                val res = IResult(7053, null)
                handler.complete(api.gson().toJson(res))
                CTLog.dF(tag, "jsi方法,结果[${api.nameSpace}.$methodName]执行失败,json解析失败")
                return
            }
            val isStop = owner.stopRecognize(owner.toolsWebView?.getCurrentView() as? ViewGroup)
            // Only an open camera whose recognition failed to stop is reported as an error
            if (owner.cameraManager != null && owner.cameraManager?.isClosed != true && !isStop.isSuccess) {
                throw JSIExecuteFail(7003, isStop.exceptionOrNull()?.message ?: "", false, null)
            }
            return api.handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
        } catch (exception: Exception) {
            api.handleJsiExecuteException(handler, methodName, tag, exception)
        }
    }
}
