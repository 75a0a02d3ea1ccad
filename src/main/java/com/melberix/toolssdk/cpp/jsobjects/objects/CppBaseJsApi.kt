/*
 * Sends the outcome of a native method called from JavaScript back to the web page, and also
 * records it for event tracking. Callers either pass a Result to handleJSIResult or pass a caught
 * exception to handleJsiExecuteException, which sends JSIExecuteFail down the same failure path.
 * Each answer is serialized with the shared Gson into an IResult JSON string, passed to the
 * completion handler, and logged with the namespace and method name. The addTrace helpers drop
 * null context values, then forward to the web view's log event manager; they do nothing when
 * either is absent.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * twv may be null; every addTrace call is then skipped, but result handling still completes the
 * handler.
 */
abstract class CppBaseJsApi(
    val twv: IToolsWebView? = null
) : CppJsApi {

    /**
     * Built on first use and kept for the object's lifetime, so all results share one instance.
     */
    private val gson: Gson by lazy { Gson() }
    fun gson(): Gson = gson

    override fun onDestroy() {}
    override fun onRelease() {}

    /**
     * By default this only logs the change; subclasses override it to react when the app moves
     * between foreground and background.
     */
    open fun appForeground(isForeground: Boolean) {
        CTLog.dSdkNative("jsi收到app前台变化:$isForeground")
    }

    /**
     * Returns a new object holding just the one string property, e.g. getJOb("a", "b") gives
     * {"a":"b"}.
     */
    open fun getJOb(key: String, value: String): JsonObject {
        return JsonObject().apply {
            addProperty(key, value)
        }
    }


    /**
     * 处理JSI返回结果
     */
    fun handleJSIResult(
        value: Result<Any?>,
        handler: CTCompletionHandler<String>,
        tag: String,
        methodName: String
    ) {
        // Success values are treated as JSIResult; IgnoreReturn completes nothing here, so the
        // page gets no answer from this call.
        value.onSuccess { value ->
            when (val result = value as JSIResult<*>) {
                is JSIResult.IgnoreReturn -> {
                }

                is JSIResult.Body<*> -> {
                    val ret = gson.toJson(IResult(2000, result.body))
                    handler.complete(ret)
                    CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行结果成功: $ret")
                }

                is JSIResult.LogEvent<*> -> {
                    // Sends the same reply as Body, then records the attached log event as a
                    // success.
                    val ret = gson.toJson(IResult(2000, result.body))
                    handler.complete(ret)
                    CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行结果成功: $ret")
                    addTraceEventSuccess(
                        result.logEvent.event,
                        result.logEvent.context,
                        result.logEvent.enableAli
                    )
                }
            }
        }.onFailure { error ->
            when (error) {
                is JSIExecuteFail -> {
                    // Replies with the code and body carried by the exception itself rather than a
                    // fixed code.
                    val ret = gson.toJson(IResult(error.cmtStatusCode, error.jsiBody))
                    handler.complete(ret)
                    error.logEvent?.let { logEvent ->
                        logEvent.success?.let {
                            // success holds a flag and a reason: true records a success, false
                            // records a failure with the reason, and a missing pair records a
                            // plain event.
                            if (it.first) {
                                addTraceEventSuccess(
                                    logEvent.event,
                                    logEvent.context,
                                    logEvent.enableAli
                                )
                            } else {
                                addTraceEventFail(
                                    logEvent.event,
                                    it.second,
                                    logEvent.context,
                                    logEvent.enableAli
                                )
                            }
                        } ?: addTraceEvent(logEvent.event, logEvent.context, logEvent.enableAli)
                    }
                    CTLog.dF(
                        tag,
                        "jsi方法,结果[${getNameSpace()}.$methodName]执行结果失败: $ret,${error.errorMessage}"
                    )
                }

                else -> {
                    // Any other throwable gets code 7003 with its message; a null message shows as
                    // "Unknown Failure: null".
                    val ret = IResult(7003, "Unknown Failure: " + error.message)
                    handler.complete(gson.toJson(ret))
                    CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行结果意外异常: $ret")
                }
            }
        }
    }

    /**
     * 统一异常处理
     */
    fun handleJsiExecuteException(
        handler: CTCompletionHandler<String>,
        methodName: String,
        tag: String,
        e: Exception
    ) {
        // A JSIExecuteFail thrown by the method answers with its own code and body; anything else
        // is 7003.
        if (e is JSIExecuteFail) return handleJSIResult(Result.failure(e), handler, tag, methodName)
        // Kotlin string concatenation turns a null message into the text "null", giving "Native
        // Exception: null".
        val ext = IResult(7003, "Native Exception: " + e.message)
        handler.complete(gson.toJson(ext))
        CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.$methodName]执行过程异常: $ext", e)
    }


    /**
     * 添加统计事件（带额外参数）
     */
    open fun addTraceEventParams(event: String, params: String, playBeauty: Boolean = false) {
        // The params string is wrapped under the single key "params".
        twv?.logEventManager?.addTrackEvent(event, mapOf("params" to params), playBeauty)
    }

    /**
     * 添加统计事件
     */
    open fun addTraceEvent(
        event: String,
        context: Map<String, Any?>?,
        playBeauty: Boolean = false
    ) {
        // A null context stays null; otherwise entries whose values are null are removed before
        // tracking.
        twv?.logEventManager?.addTrackEvent(event, context.nonNullValues(), playBeauty)
    }

    /**
     * 添加通用统计事件
     */
    fun addTraceEventCommon(
        name: String,
        success: Boolean,
        network: String?,
        context: Map<String, Any?>? = null,
        playBeauty: Boolean = false
    ) {
        twv?.logEventManager?.addTrackEventCommon(name, success, network, context.nonNullValues(), playBeauty)
    }

    /**
     * 添加成功统计事件
     */
    open fun addTraceEventSuccess(
        name: String,
        context: Map<String, Any?>?,
        playBeauty: Boolean = false
    ) {
        twv?.logEventManager?.addTrackEventSuccess(name, context.nonNullValues(), playBeauty)
    }

    /**
     * 添加失败统计事件
     */
    open fun addTraceEventFail(
        name: String,
        reason: String?,
        context: Map<String, Any?>?,
        playBeauty: Boolean = false
    ) {
        twv?.logEventManager?.addTrackEventFail(name, reason, context.nonNullValues(), playBeauty)
    }
}

/** The log events take only present values: null entries are left out. */
@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>?.nonNullValues(): Map<String, Any>? = this?.filterValues { it != null } as Map<String, Any>?
