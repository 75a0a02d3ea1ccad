/*
 * Runs the asynchronous part of closeCamera. It parses msg, logs and traces the call, and stops
 * recognition on the current web view container if the camera manager is not yet closed. It then
 * answers with a Boolean body of true. run() sends a returned body to handleJSIResult and passes
 * any exception to handleJsiExecuteException.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.view.ViewGroup

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult

import org.json.JSONObject

/**
 * [RecognizeJsApi.closeCamera] 异步执行段
 * 关闭摄像头并停止识别，返回 true 表示已关闭
 */
internal class CloseCameraAsync(
    private val api: CppBaseJsApi,
    private val msg: Any?,
    private val methodName: String,
    private val tag: String,
    private val triggerLogEvent: String?,
    private val handler: CTCompletionHandler<String>,
    private val recognizeApi: RecognizeJsApi
) {
    suspend fun run() {
        try {
            // A null result means the handler was already completed with code 7053, so no second
            // reply is sent.
            val result = execute() ?: return
            api.handleJSIResult(Result.success(result), handler, tag, methodName)
        } catch (e: Exception) {
            api.handleJsiExecuteException(handler, methodName, tag, e)
        }
    }

    /**
     * @return 若 JSON 解析失败则已 handler.complete 并返回 null
     */
    private suspend fun execute(): JSIResult.Body<Boolean>? {
        // If parsing fails, msgJson falls back to an empty JSONObject, so logging and tracing
        // still go ahead with "{}". A null msg becomes the text "null", which the JSONObject
        // constructor rejects.
        val msgJson = runCatching { parseMsg() }.getOrElse { JSONObject() }
        val json = msgJson?.toString() ?: ""
        CTLog.dF(tag, "jsi方法,调用[${api.nameSpace}.${methodName}]方法,参数:${json}")
        triggerLogEvent?.let { api.addTraceEventParams(it, json) }
        if (msgJson == null) {
            val json = api.gson().toJson(IResult(7053, null))
            handler.complete(json)
            CTLog.dF(tag, "jsi方法,结果[${api.nameSpace}.${methodName}]执行失败,json解析失败")
            return null
        }
        // 仅在摄像头未关闭时才执行停止识别
        recognizeApi.cameraManager?.takeIf { !it.isClosed }?.let {
            val container = recognizeApi.toolsWebView?.getCurrentView() as? ViewGroup
            val stopResult = recognizeApi.stopRecognize(container)
            if (stopResult.isFailure) {
                // A failed stop becomes code 7003 carrying the failure's message, or an empty one,
                // and the catch in run() reports it.
                throw JSIExecuteFail(7003, stopResult.exceptionOrNull()?.message ?: "", false, null)
            }
        }
        // The result is true even when there was no camera manager or the camera was already
        // closed.
        return JSIResult.Body(true)
    }

    @Throws(Exception::class)
    private fun parseMsg(): JSONObject = msg as? JSONObject ?: JSONObject(msg.toString())
}
