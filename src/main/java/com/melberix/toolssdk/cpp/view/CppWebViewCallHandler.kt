/*
 * Sends calls from native code to JavaScript handlers registered in the WebView through the
 * DSBridge callHandler API, logging each call and its reply. Most variants post a timeout Runnable
 * on managerHandler before calling, remove it when the reply arrives, and pass the JSONObject
 * reply to DSBridgeResultUtils.handleCallWebHandlerResult, which turns it into the caller's
 * CppWebReturnResult callback. The two callDSHandlerWithTimeOut overloads parse the reply
 * themselves into success or fail callbacks, with an AtomicBoolean so that only one of the timer
 * and the reply reports. callDSHandlerFinalInner waits instead in a coroutine under withTimeout,
 * on a lazily created scope whose child jobs onRelease cancels.
 */
package com.melberix.toolssdk.cpp.view

import android.content.Context
import android.util.AttributeSet
import com.melberix.toolssdk.cpp.callweb.util.DSBridgeResultUtils
import com.melberix.toolssdk.dsbridge.CTOnReturnValue
import com.melberix.toolssdk.evolving.android.coroutine.CTSafeCoroutine
import com.melberix.toolssdk.evolving.android.coroutine.CoroutineUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.func.logevent.WebLogEventUtils
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/**
 * 调用js里的methods，通过DSBridge的callHandler调用webView中注册的js方法
 *
 */
@Suppress("unused")
abstract class CppWebViewCallHandler @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        tag: String? = null
) : CppWebViewCallHandlerPython(context, attrs, defStyleAttr, tag) {

    /**
     * One Gson instance serves the call and reply logging, the parsing of failure replies, and
     * getGson.
     */
    private val gson = Gson()

    /**
     * Hands out the same instance that the logging and failure parsing here use.
     */
    override fun getGson(): Gson = gson

    /**
     * No timer is posted, so function hears nothing unless the bridge delivers a reply.
     */
    override fun callDSHandler(method: String, args: Array<JSONObject>, function: ((CppWebReturnResult) -> Unit)?) {
        CTLog.dCallJs("回调DWebVie的callHandler,方法:$method,参数:${gson.toJson(args)}")
        currentWebView.callHandler(method, args) { result ->
            CTLog.dCallJs("callHandler返回结果,方法:$method,参数:${gson.toJson(result)}")
            DSBridgeResultUtils.handleCallWebHandlerResult(method, result, function)
        }
    }

    /**
     * The single string is wrapped in a one-element array, so the JS handler receives it as its
     * only argument.
     */
    override fun callDSHandlerString(method: String, args: String, function: ((CppWebReturnResult) -> Unit)?) {
        CTLog.dCallJs("回调DWebVie的callHandlerString,方法:$method,参数:${gson.toJson(args)}")
        currentWebView.callHandler(method, arrayOf(args)) { result ->
            CTLog.dCallJs("callHandler返回结果,方法:$method,参数:${gson.toJson(result)}")
            DSBridgeResultUtils.handleCallWebHandlerResult(method, result, function)
        }
    }

    /**
     * Like callDSHandlerString, but a timer reports through function if JS does not reply in time.
     */
    override fun callDSHandlerStringTimeOut(method: String, args: String, function: ((CppWebReturnResult) -> Unit)?) {
        CTLog.dCallJs("回调DWebVie的callHandlerString,方法:$method,参数:${gson.toJson(args)}")
        // The Runnable from getCallJsTimeoutNew is what reports to function if the reply has not
        // arrived within jsCallTimeoutMills.
        val timeOut = getCallJsTimeoutNew(method, function)
        // managerHandler is nullable; when it is null no timer is posted and only a reply can
        // reach function.
        managerHandler?.postDelayed(
                timeOut,
                jsCallTimeoutMills
        )
        currentWebView.callHandler(method, arrayOf(args)) { result ->
            CTLog.dCallJs("callHandler返回结果,方法:$method,参数:${gson.toJson(result)}")
            // Removing the timer before handling the reply stops a reply that arrives in time from
            // also being followed by the timeout report.
            managerHandler?.removeCallbacks(timeOut)
            DSBridgeResultUtils.handleCallWebHandlerResult(method, result, function)
        }
    }

    /**
     * No reply callback is passed, so any value the JS handler returns is dropped and nothing
     * times out.
     */
    override fun callDSHandlerNoResponse(method: String, args: Array<JSONObject>) {
        CTLog.dCallJs("回调DWebVie的callHandler,没有响应,方法:$method,参数:${gson.toJson(args)}")
        currentWebView.callHandler(method, args)
    }

    override fun callDSHandlerWithTimeOut(
            method: String,
            args: Array<JSONObject>,
            success: (JSONObject?) -> Unit,
            fail: (Int?, String?) -> Unit
    ) {
        CTLog.dCallJs("callHandlerWithTimeOut,方法:$method,参数:${gson.toJson(args)}")
        // The first compareAndSet(false, true), made by either the timer or the reply, decides
        // which of the two reports; the other one then does nothing.
        val done = AtomicBoolean(false)
        // Wraps getCallJsTimeout's Runnable so that it runs only if the reply has not already
        // claimed done.
        val runnable = getCallJsTimeout(method, fail).let { t -> Runnable { if (done.compareAndSet(false, true)) t.run() } }
        managerHandler?.postDelayed(
                runnable,
                jsCallTimeoutMills
        )
        currentWebView.callHandler(method, args) { result ->
            CTLog.dCallJs("callHandlerWithTimeOut返回结果,方法:$method,参数:${gson.toJson(result)}")
            // removeCallbacks covers a reply that comes before the delay; the done flag covers a
            // timer that has already fired.
            managerHandler?.removeCallbacks(runnable)
            // A reply that arrives after the timeout has reported is logged above and then
            // silently dropped.
            if (!done.compareAndSet(false, true)) return@callHandler
            try {
                // Success needs a status that is an Int no greater than 2000. For example, 2000
                // succeeds, while 2001 or a missing status goes to fail. A status that is not an
                // Int makes the cast throw, which ends in the 7054 path below.
                if (result.has("status") && (result.get("status") as Int) <= 2000) {
                    if (result.has("body")) {
                        // The body must be a JSONObject; any other body type makes the cast throw
                        // and leads to fail(7054).
                        success(result.get("body") as JSONObject)
                    } else {
                        success(null)
                    }
                } else {
                    // The anonymous TypeToken keeps the generic argument, so Gson can build body
                    // as a ToolsError and not a map.
                    val type = object : TypeToken<IResult<ToolsError>>() {}.type
                    // result.toString() gives the reply's JSON text, which Gson reads into status
                    // and body.
                    val iResult = gson.fromJson<IResult<ToolsError>>(result.toString(), type)
                    // The message is null when the reply has no body.
                    fail(
                            iResult.status,
                            iResult.body?.message
                    )
                    // The full reply is also recorded as an error event under the method name.
                    WebLogEventUtils.error(
                            gson.toJson(result),
                            method
                    )
                }
            } catch (e: Exception) {
                CTLog.wCallJs(
                        "callHandlerWithTimeOut返回结果后异常,方法:$method,参数:${gson.toJson(args)}",
                        e
                )
                // Code 7054 covers any exception in the try block, including one thrown from the
                // success or fail callbacks themselves.
                fail(
                        7054,
                        "js method: $method, OnReturnValue error "
                )
                WebLogEventUtils.exception(
                        e.toString(),
                        method
                )
            }
        }
    }

    /**
     * Same flow as the overload above, but the timer waits l milliseconds instead of
     * jsCallTimeoutMills.
     */
    override fun callDSHandlerWithTimeOut(
            method: String,
            args: Array<JSONObject>,
            l: Long,
            success: (JSONObject?) -> Unit,
            fail: (Int?, String?) -> Unit
    ) {
        CTLog.dCallJs("callHandlerWithTimeOut2,方法:$method,参数:${gson.toJson(args)}")
        val done = AtomicBoolean(false)
        val runnable = getCallJsTimeout(method, fail).let { t -> Runnable { if (done.compareAndSet(false, true)) t.run() } }
        // Handler.postDelayed reads l as milliseconds.
        managerHandler?.postDelayed(
                runnable,
                l
        )
        currentWebView.callHandler(method, args) { result ->
            CTLog.dCallJs("callHandlerWithTimeOut返回结果,方法:$method,参数:${gson.toJson(result)}")
            managerHandler?.removeCallbacks(runnable)
            if (!done.compareAndSet(false, true)) return@callHandler
            try {
                if (result.has("status") && (result.get("status") as Int) <= 2000) {
                    if (result.has("body")) {
                        success(result.get("body") as JSONObject)
                    } else {
                        success(null)
                    }
                } else {
                    val type = object : TypeToken<IResult<ToolsError>>() {}.type
                    val iResult = gson.fromJson<IResult<ToolsError>>(result.toString(), type)
                    fail(
                            iResult.status,
                            iResult.body?.message
                    )
                    WebLogEventUtils.error(
                            gson.toJson(result),
                            method
                    )
                }
            } catch (e: Exception) {
                CTLog.wCallJs(
                        "callHandlerWithTimeOut返回结果后异常,方法:$method,参数:${gson.toJson(args)}",
                        e
                )
                fail(
                        7054,
                        "js method: $method, OnReturnValue error "
                )
                WebLogEventUtils.exception(
                        e.toString(),
                        method
                )
            }
        }
    }

    /**
     * Open, not an override: the array form of the timed CppWebReturnResult call, using the
     * default jsCallTimeoutMills.
     */
    open fun callDSHandlerWithTimeOutNew(
            method: String,
            args: Array<JSONObject>,
            function: ((CppWebReturnResult) -> Unit)?
    ) {
        CTLog.dCallJs("callHandlerWithTimeOut精简,方法:$method,参数:${gson.toJson(args)}")
        val jsCallTimeoutNew = getCallJsTimeoutNew(method, function)
        managerHandler?.postDelayed(
                jsCallTimeoutNew,
                jsCallTimeoutMills
        )
        currentWebView.callHandler(method, args) { result ->
            CTLog.dCallJs("callHandlerWithTimeOut返回结果,方法:$method,参数:${gson.toJson(result)}")
            managerHandler?.removeCallbacks(jsCallTimeoutNew)
            DSBridgeResultUtils.handleCallWebHandlerResult(method, result, function)
        }
    }

    /**
     * The single JSONObject is wrapped in a one-element array before it is sent.
     */
    override fun callDSHandlerWithTimeOutNew(
            method: String,
            args: JSONObject,
            function: ((CppWebReturnResult) -> Unit)?
    ) {
        CTLog.dCallJs("callHandlerWithTimeOut精简2,方法:$method,参数:${gson.toJson(args)}")
        val jsCallTimeoutNew = getCallJsTimeoutNew(method, function)
        managerHandler?.postDelayed(
                jsCallTimeoutNew,
                jsCallTimeoutMills
        )
        currentWebView.callHandler(method, arrayOf(args)) { result ->
            CTLog.dCallJs("callHandlerWithTimeOut返回结果,方法:$method,参数:${gson.toJson(result)}")
            managerHandler?.removeCallbacks(jsCallTimeoutNew)
            DSBridgeResultUtils.handleCallWebHandlerResult(method, result, function)
        }
    }

    /**
     * Sends one empty JSONObject, so the JS handler receives {} and not an empty argument list.
     */
    override fun callDSHandlerWithTimeOutNew(method: String, function: ((CppWebReturnResult) -> Unit)?) {
        CTLog.dCallJs("callHandlerWithTimeOut无参,方法:$method")
        val timeOut = getCallJsTimeoutNew(method, function)
        managerHandler?.postDelayed(
                timeOut,
                jsCallTimeoutMills
        )
        currentWebView.callHandler(method, arrayOf(JSONObject())) { result ->
            CTLog.dCallJs("callHandlerWithTimeOut无参返回结果,方法:$method,参数:${gson.toJson(result)}")
            managerHandler?.removeCallbacks(timeOut)
            DSBridgeResultUtils.handleCallWebHandlerResult(method, result, function)
        }
    }

    /**
     * Same as the no-argument variant, but the timer waits l milliseconds.
     */
    override fun callDSHandlerWithTimeOutNew(method: String, l: Long, function: ((CppWebReturnResult) -> Unit)?) {
        CTLog.dCallJs("callHandlerWithTimeOut无参2,方法:$method")
        val timeOut = getCallJsTimeoutNew(method, function)
        managerHandler?.postDelayed(
                timeOut,
                l
        )
        currentWebView.callHandler(method, arrayOf(JSONObject())) { result ->
            CTLog.dCallJs("callHandlerWithTimeOut无参2返回结果,方法:$method,参数:${gson.toJson(result)}")
            managerHandler?.removeCallbacks(timeOut)
            DSBridgeResultUtils.handleCallWebHandlerResult(method, result, function)
        }
    }

    /**
     * Joins the two names with a dot; for example, namespace "application" and eventName
     * "onMessage" give "application.onMessage". A null args sends a null array, not an array that
     * holds null.
     */
    override fun callDSHandlerFinal(
            namespace: String,
            eventName: String,
            args: Any?,
            timeoutMs: Long,
            function: ((CppWebReturnResult) -> Unit)?
    ) {
        callDSHandlerFinalInner(
                "$namespace.$eventName",
                args?.let { arrayOf(it) },
                timeoutMs,
                function
        )
    }

    /**
     * With a callback, the reply is awaited in a coroutine bounded by timeoutMs instead of by a
     * Handler timer.
     */
    fun callDSHandlerFinalInner(
            jsMethod: String,
            args: Array<Any>?,
            timeoutMs: Long,
            function: ((CppWebReturnResult) -> Unit)?
    ) {
        // Arrays.toString turns a null array into "null", so the log line works with no arguments.
        val argStr = Arrays.toString(args)
        CTLog.dCallJs("callDSHandler,调用:$jsMethod,参数:$argStr")
        // Without a callback there is nothing to report, so the call is made fire-and-forget, with
        // no coroutine and no timeout.
        if (function == null) {
            currentWebView.callHandler(jsMethod, args)
        } else {
            coroutine.launch {
                runCatching {
                    // 协程超时处理
                    withTimeout(timeoutMs) {
                        // The suspended block resumes only when the reply calls once(true); until
                        // then withTimeout keeps counting toward timeoutMs.
                        CoroutineUtils.getSafeCancelableCoroutine<Boolean> { once ->
                            currentWebView.callHandler(
                                    jsMethod,
                                    args,
                                    object : CTOnReturnValue<JSONObject?> {
                                        override fun onValue(value: JSONObject?) {
                                            CTLog.dCallJs("callDSHandler,结果:$jsMethod,参数:$argStr,$value")
                                            // The result goes to function before once(true), so
                                            // the caller gets the converted reply before the
                                            // coroutine finishes.
                                            DSBridgeResultUtils.handleCallWebHandlerResult(
                                                    jsMethod,
                                                    value,
                                                    function
                                            )
                                            once(true)
                                        }
                                    }
                            )
                        }
                    }
                }.onFailure {
                    // 只处理超时异常
                    if (it is TimeoutCancellationException) {
                        // Only a timeout reaches function. Other failures, including the plain
                        // cancellation from onRelease, are swallowed without calling it.
                        CTLog.wCallJs("callDSHandler超时")
                        // Code 7052 marks a coroutine timeout, apart from the 7054 used for
                        // reply-handling exceptions above.
                        val cppWebReturnResult = CppWebReturnResult().apply {
                            code = 7052
                            errorMessage = "call js method time out!!"
                        }
                        function(cppWebReturnResult)
                        // application.onMessage 超时不埋点
                        if ("application.onMessage" != jsMethod) {
                            WebLogEventUtils.timeout(
                                    "原生调用js超时",
                                    jsMethod
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The method names are joined as namespace.method, and the bridge's boolean answer is passed
     * to callback unchanged.
     */
    override fun callWebHasJsMethod(namespace: String, method: String, callback: (Boolean) -> Unit) {
        val jsMethod = "$namespace.$method"
        CTLog.iCallJs("判断是否存在js方法: $jsMethod")
        currentWebView.hasJavascriptMethod(jsMethod) { retMsg ->
            CTLog.iCallJs("判断是否存在js方法: $jsMethod" + " 结果: $retMsg")
            callback(retMsg)
        }
    }

    /**
     * 释放时取消所有js调用的子任务
     */
    override fun onRelease(reason: String?) {
        // Parent release runs first; then cancelling the child jobs ends every pending
        // callDSHandlerFinalInner wait, and their callbacks are not called, because onFailure
        // reacts only to timeouts.
        super.onRelease(reason)
        CTLog.wWorkLoad("触发callHandler的release,取消所有子任务")
        coroutine.cancelChildren()
    }

    /**
     * 带超时的js调用所使用的协程
     */
    private val coroutine by lazy {
        // Being lazy, the scope is created on the first callDSHandlerFinalInner call that has a
        // callback, or when onRelease first touches it.
        CTSafeCoroutine(name = "dsBridgeCallWeb")
    }
}
