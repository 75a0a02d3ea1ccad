/*
 * Handles a JS bridge call that positions and starts the camera preview. invoke parses msg into a
 * CameraPreviewPosition, logs and optionally traces it, and then asks RecognizeJsApi to place the
 * preview and start the camera. The result, success or failure, is reported through the completion
 * handler by way of CppBaseJsApi helpers.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition
import kotlin.reflect.KClass
import org.json.JSONObject

internal class UpdateCameraHandler(
    private val api: CppBaseJsApi,
    private val msg: Any?,
    private val methodName: String,
    private val tag: String,
    private val triggerLogEvent: String?,
    private val handler: CTCompletionHandler,
    private val recognize: RecognizeJsApi,
) {
    suspend fun invoke() {
        try {
            val targetClass: KClass<*> = CameraPreviewPosition::class
            // targetClass is fixed to CameraPreviewPosition, so only the Gson branch matches: a
            // String msg is parsed as it is, and any other msg is cast to JSONObject and
            // serialized first.
            val gsonCompatibleBean: CameraPreviewPosition? = runCatching<CameraPreviewPosition?> {
                when {
                    targetClass == Any::class -> msg as CameraPreviewPosition
                    targetClass == JSONObject::class -> {
                        ((msg as? JSONObject) ?: JSONObject(msg.toString())) as CameraPreviewPosition
                    }
                    else -> api.gson().fromJson(if (msg is String) msg else (msg as JSONObject).toString(), CameraPreviewPosition::class.java)
                }
            }.getOrElse {
                // Parse failure falls back to an empty JSONObject cast to the target type
                JSONObject() as CameraPreviewPosition
            }
            // When parsing yields null, the logged and traced parameter text is empty.
            val jsonText = gsonCompatibleBean?.toString().orEmpty()
            CTLog.dF(tag, "jsi方法,调用[${api.getNameSpace()}.${methodName}]方法,参数:${jsonText}")
            // The trace event is added only when a triggerLogEvent name was supplied.
            triggerLogEvent?.let { api.addTraceEventParams(it, jsonText) }
            if (null == gsonCompatibleBean) {
                // CPP 传入参数要求格式错误
                handler.complete(api.gson().toJson(IResult(7053, null)))
                CTLog.dF(tag, "jsi方法,结果[${api.getNameSpace()}.${methodName}]执行失败,json解析失败")
                return
            }

            // The preview is placed and started only while previewMoved is false, but the call
            // still reports success either way.
            if (!recognize.previewMoved) {
                recognize.setupPreviewPosition(gsonCompatibleBean)
                recognize.startCamera(gsonCompatibleBean)
            }
            api.handleJSIResult(Result.success(JSIResult.Body(obj = true)), handler, tag, methodName)
        } catch (e: Exception) {
            // Any exception from parsing, tracing or the camera calls is reported through the
            // handler rather than thrown.
            api.handleJsiExecuteException(handler, methodName, tag, e)
        }
    }
}
