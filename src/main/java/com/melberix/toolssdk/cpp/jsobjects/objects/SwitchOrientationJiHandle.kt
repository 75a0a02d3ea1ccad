/*
 * Handles the bridge call that switches the camera orientation. The message is parsed into a
 * JSICameraOrientation, logged and traced, and a null result answers 7053 straight through the
 * handler. With an open camera manager it waits for the switch and reports a true body through
 * api.handleJSIResult. Every thrown error, including the camera-not-running 2000, goes to
 * api.handleJsiExecuteException.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.camera.JSICameraOrientation

import org.json.JSONObject

suspend fun switchOrientationJiHandle(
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
        // Only the Gson branch can run here; a null message or one that is neither String nor
        // JSONObject fails the cast and yields an empty JSONObject.
        if (JSICameraOrientation::class == Any::class) {
            msg ?: throw NullPointerException()
        } else if (JSICameraOrientation::class == JSONObject::class) {
            if (msg is JSONObject) msg else JSONObject(msg.toString())
        } else {
            val jsonStr = if (msg is String) msg else (msg as JSONObject).toString()
            api.gson().fromJson(jsonStr, JSICameraOrientation::class.java)
        }
    }.getOrElse { JSONObject() }
     // This is a hard cast, so the empty JSONObject fallback throws ClassCastException into the
     // catch block instead of reaching the 7053 reply. Only a null Gson result takes that path.
     val param = paramAny as JSICameraOrientation?
        val rawParamStr = paramAny?.toString().orEmpty()
        CTLog.dF(
            tag,
            "jsi方法,调用[${api.nameSpace}.$methodName]方法,参数:${rawParamStr}",
        )
        // This is recorded before the null check, so input that fails to parse is traced too.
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
        if (recognizeJsApi.cameraManager?.isOpened == true) {
            // Waits for the switch before reporting success; a failed switch is thrown to the
            // catch below. A closed or missing camera manager gives 2000 instead.
            recognizeJsApi.cameraManager?.switchAndWait()?.getOrThrow()
        }else{
            throw JSIExecuteFail(2000, "相机未运行", false, null)
        }
        api.handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag,  methodName)
    }catch (e: Exception) {
            api. handleJsiExecuteException ( handler, methodName, tag, e)
    }
}
