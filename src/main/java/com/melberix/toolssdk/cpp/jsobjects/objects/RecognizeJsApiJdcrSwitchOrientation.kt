package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.camera.JSICameraOrientation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun RecognizeJsApiJdcr.switchOrientationAsync(
    thisRef: CppBaseJsApi,
    msg: Any?,
    methodName: String,
    tag: String,
    triggerLogeEvent: String?,
    handler: CTCompletionHandler
) {
    try {
        // A parse error, or msg being neither String nor JSONObject, gives null.
        // paramObj is also null when Gson returns null, as it does for empty input.
        val paramObj: Any? = kotlin.runCatching {
            val json = if (msg is String) msg else (msg as JSONObject).toString()
            thisRef.gson().fromJson(json, JSICameraOrientation::class.java)
        }.getOrElse {
            null
        }
        // A null parse result is logged and traced as an empty string.
        val param = paramObj?.toString() ?: ""
        CTLog.dF(
            tag,
            "jsi方法,调用[" + thisRef.nameSpace + "." + methodName + "]方法,参数:" + param
        )
        if (triggerLogeEvent != null) {
            thisRef.addTraceEventParams(triggerLogeEvent, param)
        }
        //解析结果为空时返回参数错误
        if (paramObj == null) {
            handler.complete(thisRef.gson().toJson(IResult<Any>(7053, null)))
            CTLog.dF(tag, "jsi方法,结果[" + thisRef.nameSpace + "." + methodName + "]执行失败,json解析失败")
            return
        }
        val orientation = paramObj as JSICameraOrientation
        // The camera is switched only when a helper exists and reports itself opened. Otherwise
        // code 2000 is thrown and reported through the catch below; a failed switch is thrown
        // there too.
        if (cameraManager?.isOpened() == true) {
            //在主线程切换相机
            withContext(Dispatchers.Main) {
                switchCamera()
            }?.getOrThrow()
            thisRef.handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
        } else {
            //相机未运行，执行失败
            throw JSIExecuteFail(2000, "相机未运行", false, null)
        }
    } catch (e: Exception) {
        // Every exception, including JSIExecuteFail, ends here, so the handler is completed on
        // every path.
        thisRef.handleJsiExecuteException(
            handler,
            methodName,
            tag,
            e
        )
    }
}
