/*
 * Builds error results as IResult<ToolsError> and their JSON strings. Each Json method builds its
 * object through the matching Result method and serializes it with JsonUtils.toJson, so the object
 * and the string forms always carry the same code and message. The request-data variant uses a
 * fixed code and message, while the response variant takes both from the caller.
 */
package com.melberix.toolssdk.evolving.web.callnative.response

import com.melberix.toolssdk.evolving.android.util.JsonUtils
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError

public object JSObjectResultUtils {
    public fun getJSORequestDataExceptionJson(): String {
        val errorResult = getJSORequestDataExceptionResult()
        return JsonUtils.toJson(errorResult)
    }

    public fun getJSORequestDataExceptionResult(): IResult<ToolsError> {
        val errorResult = IResult(
            31617,
            ToolsError("前端数据异常")
        )
        return errorResult
    }

    public fun getJSIResponseExceptionJson(code: Int, message: String?): String {
        val errorResult = getJSIResponseExceptionResult(code, message)
        return JsonUtils.toJson(errorResult)
    }

    public fun getJSIResponseExceptionResult(code: Int, message: String?): IResult<ToolsError> {
        val errorResult = IResult(
            code,
            ToolsError(message)
        )
        return errorResult
    }
}
