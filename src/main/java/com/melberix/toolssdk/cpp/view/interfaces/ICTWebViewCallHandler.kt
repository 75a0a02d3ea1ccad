package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Every call names a page-side handler, and results come back only through callbacks because every
 * method returns Unit.
 */
interface ICTWebViewCallHandler {

    fun callDSHandler(
        methodName: String,
        args: Array<JSONObject>,
        callback: (CppWebReturnResult) -> Unit,
    )

    /**
     * This variant takes no callback, so any reply from the page never reaches the caller.
     */
    fun callDSHandlerNoResponse(
        methodName: String,
        args: Array<JSONObject>,
    )


    /**
     * 立即执行，不管webview内部js函数是否实现了该方法
     */
    fun callDSHandlerFinal(
        methodName: String,
        eventName: String,
        arg: Any?,
        timeOut: Long = 60_000,
        callback: (CppWebReturnResult) -> Unit,
    )

    /**
     * 该方法能够检测此handler是否已注册，未注册时会等待超时后返回ERROR_TIMEOUT
     */
    fun callDSHandlerWithTimeOut(
        methodName: String,
        args: Array<JSONObject>,
        onSuccess: (JSONObject) -> Unit,
        onError: (Int, String) -> Unit,
    )

    /**
     * This is the same as the overload above, but the caller chooses the wait limit through
     * timeOut.
     */
    fun callDSHandlerWithTimeOut(
        methodName: String,
        args: Array<JSONObject>,
        timeOut: Long,
        onSuccess: (JSONObject) -> Unit,
        onError: (Int, String) -> Unit,
    )

    fun callWebHasJsMethod(
        methodName: String,
        eventName: String,
        callback: (Boolean) -> Unit
    )

    fun callDSHandlerWithTimeOutNew(
        methodName: String,
        arg: JSONObject?,
        callback: (CppWebReturnResult) -> Unit,
    )

    /**
     * This overload sends no argument payload, and only the wait limit is chosen by the caller.
     */
    fun callDSHandlerWithTimeOutNew(
        methodName: String,
        timeOut: Long,
        callback: (CppWebReturnResult) -> Unit,
    )

    /**
     * 该方法能够检测此handler是否已注册，未注册时会等待超时后返回ERROR_TIMEOUT
     */
    fun callDSHandlerWithTimeOutNew(
        methodName: String,
        callback: (CppWebReturnResult) -> Unit,
    )

    fun callDSHandlerStringTimeOut(
        methodName: String,
        string: String,
        callback: (CppWebReturnResult) -> Unit,
    )

    fun callDSHandlerString(
        methodName: String,
        string: String,
        callback: (CppWebReturnResult) -> Unit,
    )

    /**
     * Exposed so that callers can serialize payloads with the same Gson instance as the
     * implementation.
     */
    val gson: Gson

}
