package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import org.json.JSONObject

/**
 * param is Any? in several methods, so null is an accepted payload there.
 */
interface IPosMessageToWebView {

    fun applicationPostAsyncEvent(
        methodName: String,
        param: Any?,
        callback: (CppWebReturnResult) -> Unit,
    )

    fun applicationPostEventNoOnMessage(eventName: String, param: JSONObject, onResult: (CppWebReturnResult) -> Unit)

    /**
     * This overload returns the raw String result and reports failure separately, unlike the
     * overloads that return CppWebReturnResult.
     */
    fun applicationPostAsyncEvent(
        jsonObject: JSONObject,
        onResult: (String) -> Unit,
        onError: (Int, String) -> Unit,
    )

    /**
     * All socketPostAsyncEvent overloads deliver a raw String plus a separate (Int, String) error,
     * never CppWebReturnResult.
     */
    fun socketPostAsyncEvent(
        methodName: String,
        param: Any?,
        onResult: ((String) -> Unit),
        onError: (Int, String) -> Unit,
    )

    fun socketPostAsyncEvent(
        methodName: String,
        onResult: ((String) -> Unit),
        onError: (Int, String) -> Unit,
    )

    /**
     * This overload sends no param and returns a single CppWebReturnResult.
     */
    fun applicationPostAsyncEvent(
        eventName: String,
        onResult: (CppWebReturnResult) -> Unit,
    )

    fun socketPostAsyncEvent(
        jsonObject: JSONObject,
        onResult: (String) -> Unit,
        onError: (Int, String) -> Unit,
    )

    fun commonPostMessage(
        eventName: String,
        jsonObject: JSONObject,
        onResult: ((CppWebReturnResult) -> Unit),
    )

    fun postCameraEvent(eventName: String, param: Any?, onResult: (CppWebReturnResult) -> Unit)

    fun postCustomBeanMessage(eventName: String, methodName: String, param: Any?, onResult: (CppWebReturnResult) -> Unit)

    fun postCustomOnMessage(type: String, event: String, methodName: String, param: Any?, onResult: (CppWebReturnResult) -> Unit)

    fun callJsEvent(eventName: String, methodName: String, params: Any?, callback: (CppWebReturnResult) -> Unit)
}
