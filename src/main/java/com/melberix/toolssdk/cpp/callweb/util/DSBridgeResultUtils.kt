/*
 * Turns a raw JSON reply from a web-side JS handler into a CppWebReturnResult and hands it to a
 * callback. handleCallWebHandlerResult is the entry point: isFail picks the branch, the fail
 * branch deserializes the whole object with getErrorData and maps it through getFailData, and the
 * success branch takes the body with getSuccessBody and wraps it with getSuccessData. One lazily
 * built Gson instance serves both parsing and logging.
 */
package com.melberix.toolssdk.cpp.callweb.util

import com.melberix.toolssdk.func.logevent.WebLogEventUtils
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResultBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

object DSBridgeResultUtils {
    val gson by lazy { Gson() }

    /**
     * A reply with no status key counts as a failure; otherwise a status greater than
     * CppWebReturnResultBase.success fails and one equal or lower passes. A status that is not an
     * Int throws ClassCastException.
     */
    fun isFail(obj: JSONObject): Boolean {
        return if (obj.has("status")) {
            val status = obj.get("status") as Int
            status > CppWebReturnResultBase.success
        } else {
            true
        }
    }

    fun getErrorData(obj: JSONObject): IResult<ToolsError> {
        // The TypeToken keeps the generic argument, so Gson builds IResult<ToolsError> instead of
        // a raw type.
        val type = object : TypeToken<IResult<ToolsError>>() {}.type
        return gson.fromJson(obj.toString(), type)
    }

    fun getSuccessBody(obj: JSONObject): JSONObject? {
        return if (obj.has("body")) {
            obj.get("body") as JSONObject
        } else {
            null
        }
    }

    fun getFailData(result: IResult<ToolsError>): CppWebReturnResult {
        val returnResult = CppWebReturnResult()
        returnResult.code = result.status
        // A message inside the error body wins over the top-level message.
        val errorMsg = result.body?.message ?: result.message
        returnResult.errorMessage = errorMsg
        return returnResult
    }

    fun getSuccessData(obj: JSONObject?): CppWebReturnResult {
        val returnResult = CppWebReturnResult()
        returnResult.code = CppWebReturnResultBase.success
        returnResult.successOriginData = obj
        return returnResult
    }

    fun getExceptionResult(methodName: String): CppWebReturnResult {
        val result = CppWebReturnResult()
        result.code = 7054
        result.errorMessage = "js method: $methodName, OnReturnValue error "
        return result
    }

    fun handleCallWebHandlerResult(
        methodName: String,
        obj: JSONObject?,
        successCon: ((CppWebReturnResult) -> Unit)?
    ) {
        // A null reply returns without calling successCon at all.
        obj ?: return
        try {
            if (isFail(obj)) {
                val errorData = getErrorData(obj)
                successCon?.invoke(getFailData(errorData))
                WebLogEventUtils.error(gson.toJson(obj),methodName)
            } else {
                successCon?.invoke(getSuccessData(getSuccessBody(obj)))
            }
        } catch (e: Exception) {
            // A parse or cast failure in either branch ends here, so the caller still gets a
            // result naming the method.
            e.printStackTrace()
            successCon?.invoke(getExceptionResult(methodName))
            WebLogEventUtils.exception(e.toString(),methodName)
        }
    }
}
