/*
 * Handles the web call that opens the camera for hand recognition. It parses the message into a
 * CameraPreviewPosition and logs it. It then checks that the web view container exists and starts
 * recognition unless the camera is already open. Every failure ends in one reply through handler,
 * either directly or through the api's result and exception handlers.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.view.ViewGroup
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class OpenCameraInlinedCoroutine(
    private val api: CppBaseJsApi,
    private val msg: Any?,
    private val methodName: String,
    private val tag: String,
    private val triggerLogEvent: String?,
    private val handler: CTCompletionHandler<String>,
    private val jdcr: RecognizeJsApiJdcr,
) {
    suspend fun CoroutineScope.run() {
        try {
            // Only a String or a JSONObject can be parsed; any other msg throws a cast error here,
            // so param becomes null.
            val param: CameraPreviewPosition? = try {
                api.gson().fromJson(if (msg is String) msg else (msg as JSONObject).toString(), CameraPreviewPosition::class.java)
            } catch (e: Throwable) {
                null
            }
            val paramText = param?.toString() ?: ""
            CTLog.dF(tag, "jsi方法,调用[${api.nameSpace}.$methodName]方法,参数:$paramText")
            triggerLogEvent?.let {
                api.addTraceEventParams(it, paramText)
            }
            // A message that fails to parse gets reply 7053 directly, without going through
            // handleJSIResult.
            if (param == null) {
                val jsiResult = api.gson().toJson(IResult(7053, null))
                handler.complete(jsiResult)
                CTLog.dF(tag, "jsi方法,结果[${api.nameSpace}.$methodName]执行失败,json解析失败")
                return
            }
            val content = jdcr.toolsWebView?.currentView
            val activity = jdcr.toolsWebView?.fragmentActivity
            // Needs the current view to be a ViewGroup and an activity to be present; otherwise it
            // throws 7054, and the catch below sends it back as the reply.
            if (content !is ViewGroup || activity == null) {
                throw JSIExecuteFail(7054, "容器有问题,不能执行", false, null)
            }
            // If the camera is already open, it reports success without starting recognition
            // again.
            val result = if (jdcr.cameraManager?.isOpened == true) {
                Result.success(JSIResult.Body(true))
            } else {
                // A failed start becomes error 7003 with the cause's message, or an empty string
                // if there is none.
                jdcr.startHandRecognize(content, activity, param).onFailure {
                    throw JSIExecuteFail(7003, it.message ?: "", false, null)
                }

                Result.success(JSIResult.Body(true))
            }
            api.handleJSIResult(result, handler, tag, methodName)
        } catch (e: Exception) {
            api.handleJsiExecuteException(handler, methodName, tag, e)
        }
    }
}
