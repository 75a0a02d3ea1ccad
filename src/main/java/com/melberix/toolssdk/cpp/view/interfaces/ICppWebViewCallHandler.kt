package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import org.json.JSONObject

// 供基类使用的 JS 回调接口
interface ICppWebViewCallHandler {

    /**
     * The result arrives as one CppWebReturnResult. The timeout variants below split success and
     * failure, and the one without timeOut leaves it to the implementation.
     */
    fun callDSHandler(
        handlerName: String,
        args: Array<JSONObject>,
        callback: (result: CppWebReturnResult) -> Unit
    )

    //使用新的超时回调
    fun callDSHandlerWithTimeOut(
        handlerName: String,
        args: Array<JSONObject>,
        timeOut: Long,
        onSuccess: (returnValue: JSONObject) -> Unit,
        onFail: (code: Int, msg: String) -> Unit
    )

    //使用新的超时回调
    fun callDSHandlerWithTimeOut(
        handlerName: String,
        args: Array<JSONObject>,
        onSuccess: (returnValue: JSONObject) -> Unit,
        onFail: (code: Int, msg: String) -> Unit
    )
}
