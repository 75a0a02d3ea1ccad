/*
 * Handles a bridge call that places the camera preview. The message is parsed with Gson into a
 * CameraPreviewPosition, then logged and optionally traced. The position goes to the jdcr object
 * unless its preview has already been moved. The handler is completed with error code 7053 when
 * parsing yields null, with a success body otherwise, or through handleJsiExecuteException when an
 * exception escapes.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition
import org.json.JSONObject

private suspend fun CppBaseJsApi.updateCameraInlined(
    msg: Any?,
    methodName: String,
    tag: String,
    triggerLogeEvent: String?,
    handler: CTCompletionHandler<String>,
    jdcr: RecognizeJsApiJdcr
) {
    try {
        val previewPosition: CameraPreviewPosition? = try {
            // msg is expected to be a String or a JSONObject; any other type fails the cast here.
            val json = if (msg is String) msg else (msg as JSONObject).toString()
            gson().fromJson(json, CameraPreviewPosition::class.java)
        } catch (e: Throwable) {
            JSONObject() as CameraPreviewPosition
        }
        val msgStr = previewPosition?.toString().orEmpty()
        CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.$methodName]方法,参数:$msgStr")
        triggerLogeEvent?.also { addTraceEventParams(it, msgStr) }
        // Gson returns null for input such as the JSON literal null, so that case is rejected
        // before any preview change.
        if (previewPosition == null) {
            val result = IResult(7053, null)
            handler.complete(gson().toJson(result))
            CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行失败,json解析失败")
            return
        }
        // Once the preview has been moved, a new position is ignored, yet the call still reports
        // success below.
        if (!jdcr.previewMoved) {
            jdcr.setupPreviewPosition(previewPosition)
            if (jdcr.cameraManager?.isOpened ?: false) {
            }
        }
        handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
    } catch (e: Exception) {
        handleJsiExecuteException(handler, methodName, tag, e)
    }
}
