/*
 * Turns typed requests into JSON messages for a web view and parses the replies back into result
 * objects. Most request functions wrap an action name and an optional payload in MessageOptions
 * and route it through postNekoAsyncMessageEvent. That function serializes the options with Gson
 * into a JSONObject and hands it to CppOnMessageCallWeb.postAsyncEvent. Each caller's success
 * wrapper then parses the reply string with a fresh Gson into the matching result class.
 * setLeftBarItemsConfigurations differs and calls the handler's timed DS method directly; bridge
 * errors reach fail unchanged.
 */
package com.melberix.toolssdk.evolving.android.callweb

import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.view.interfaces.ICTWebViewCallHandler
import com.melberix.toolssdk.model.dsbridge.CheckBlockTypeEvent
import com.melberix.toolssdk.model.dsbridge.CheckBlockTypeResult
import com.melberix.toolssdk.model.dsbridge.ConfigurationEvent
import com.melberix.toolssdk.model.dsbridge.GetBcmChangeStateResult
import com.melberix.toolssdk.model.dsbridge.GetLastWorkChangeTime
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.RunnerStageEvent
import com.melberix.toolssdk.model.dsbridge.RunnerStageResult
import com.melberix.toolssdk.model.dsbridge.TargetIframeEvent
import com.melberix.toolssdk.model.dsbridge.TargetIframeResult
import com.google.gson.Gson
import org.json.JSONObject

object PostMessageManagerImpl {
    /**
     * 判断工具知支持这个工具
     */
    fun checkBlockType(
        toolsWebView: ICTWebViewCallHandler,
        blockType: String,
        success: (isCheck: Boolean) -> Unit,
        fail: (errorCode: Int, errorMsg: String?) -> Unit
    ) {
        val toolsEvent = MessageOptions("checkBlockType", CheckBlockTypeEvent(blockType))
        postNekoAsyncMessageEvent(toolsWebView,toolsEvent, {
            // The reply is expected to be a JSON object with a message field, and that field's
            // value is what success receives.
            val checkBlockTypeResult = Gson().fromJson(it.toString(), CheckBlockTypeResult::class.java)
            success(checkBlockTypeResult.message)
        }, fail)
    }

    fun getTargetIframe(
        toolsWebView: ICTWebViewCallHandler,
        targetId: String,
        success: (iframe: TargetIframeResult) -> Unit,
        fail: (errorCode: Int, errorMsg: String?) -> Unit
    ) {
        val toolsEvent = MessageOptions("getTargetIframe", TargetIframeEvent(targetId))
        postNekoAsyncMessageEvent(
            toolsWebView,
            toolsEvent, {
            val targetIframe = Gson().fromJson(it.toString(), TargetIframeResult::class.java)
            success(targetIframe)
        }, fail)
    }

    fun getBcmChangeState(
        toolsWebView: ICTWebViewCallHandler,
        success: (isBcmModify: GetBcmChangeStateResult) -> Unit,
        fail: (errorCode: Int, errorMsg: String?) -> Unit
    ) {
        // There is no payload here, and the explicit Any? type argument is needed because a bare
        // null gives Kotlin nothing to infer T from.
        val toolsEvent = MessageOptions<Any?>("getBcmChangeState", null)
        postNekoAsyncMessageEvent(toolsWebView,toolsEvent, success = {
            val stateResult = Gson().fromJson(it.toString(), GetBcmChangeStateResult::class.java)
            success(stateResult)
        }, fail)
    }

    fun getLastWorkChangeTime(
        toolsWebView: ICTWebViewCallHandler,
        success: (GetChangeTime: GetLastWorkChangeTime) -> Unit,
        fail: (errorCode: Int, errorMsg: String?) -> Unit
    ) {
        // This action name is snake case, unlike the camel-case names of the other requests, and
        // is sent exactly as written.
        val toolsEvent = MessageOptions<Any?>("last_work_change_time", null)
        postNekoAsyncMessageEvent(toolsWebView,toolsEvent, success = {
            val stateResult = Gson().fromJson(it.toString(), GetLastWorkChangeTime::class.java)
            success(stateResult)
        }, fail)
    }

    fun runnerStage(
        toolsWebView: ICTWebViewCallHandler,
        isRunning: Boolean,
        success: (runnerStageResult: RunnerStageResult) -> Unit,
        fail: (errorCode: Int, errorMsg: String?) -> Unit
    ) {
        // The isRunning flag travels to the web side as the payload of the runnerStage action.
        val toolsEvent = MessageOptions ("runnerStage", RunnerStageEvent(isRunning))
        postNekoAsyncMessageEvent(toolsWebView,toolsEvent, {
            val runner = Gson().fromJson(it.toString(), RunnerStageResult::class.java)
            success(runner)
        }, fail)
    }

    fun <T> postNekoAsyncMessageEvent(
        toolsWebView: ICTWebViewCallHandler,
        toolsEvent: MessageOptions<T>,
        success: (data: String?) -> Unit,
        fail: (errorCode: Int, errorMsg: String?) -> Unit
    ) {
        // Gson first turns the options into a JSON string, and JSONObject then reparses it,
        // because postAsyncEvent is given an org.json object rather than a Gson value. Any nested
        // payload fields end up inside this one object.
        val message = JSONObject(Gson().toJson(toolsEvent))
        CppOnMessageCallWeb.postAsyncEvent(toolsWebView,message,success,fail)
    }

    fun setLeftBarItemsConfigurations(
        toolsWebView: ICTWebViewCallHandler,
        configuration: ConfigurationEvent,
        success: (data: String?) -> Unit,
        fail: (errorCode: Int, errorMsg: String?) -> Unit
    ) {
        val gson =  Gson()
        // The configuration is sent as the only element of the argument array, converted the same
        // Gson-then-JSONObject way. Whatever the handler returns is turned into a string before it
        // reaches success.
        toolsWebView.callDSHandlerWithTimeOut("application.setConfigurations",
            arrayOf(JSONObject(gson.toJson(configuration))), {
                success.invoke(it.toString())
            },fail)
    }
}
