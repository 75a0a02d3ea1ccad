/*
 * Exposes JavaScript-callable methods under the socketIO namespace that pass web requests to the
 * tools manager of the wrapped web view and answer each through the completion handler with a
 * Gson-serialized IResult. connect waits for the manager's asynchronous outcome before replying.
 * disconnect, beginSystemAsk and onMessage reply with 2000 at once, even when the view or manager
 * is null.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects.socket

import android.webkit.JavascriptInterface
import com.melberix.toolssdk.cpp.jsobjects.objects.CppBaseJsApi
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson

class AIKidsConnectJsApi(val toolsWebView: IToolsWebView?) : CppBaseJsApi() {

    companion object {}

    override fun getNameSpace() = "socketIO"
    val gson = Gson()

    @JavascriptInterface
    fun connect(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dAIKidsStep("web通知原生开始连接")
        toolsWebView?.toolsManager?.startSocketConnect { isSuccess, code, message ->
            toolsWebView.managerHandler?.post {
                // The failure code stays 7173 unless the callback code is positive (null or -1
                // keeps 7173, 42 gives 42), and 2000 replaces it only when isSuccess is exactly
                // true, so a null isSuccess counts as failure.
                var resultInt = 7173
                if ((code ?: 0) > 0) {
                    resultInt = code ?: resultInt
                }
                val parseJson = gson.toJson(IResult(if (isSuccess == true) 2000 else resultInt, message))
                handler.complete(parseJson)
                ExtLog.dAIKidsStep("原生给web的连接结果:$parseJson")
            }
        }
    }

    @JavascriptInterface
    fun disconnect(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dAIKidsStep("web通知原生断开连接")
        toolsWebView?.toolsManager?.stopSocketConnect(true)
        handler.complete(gson.toJson(IResult(2000, null)))
    }

    @JavascriptInterface
    fun beginSystemAsk(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dAIKidsStep("web通知原生开始首次问答")
        toolsWebView?.toolsManager?.startAISystemAsk()
        handler.complete(gson.toJson(IResult(2000, null)))
    }

    @JavascriptInterface
    fun onMessage(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dAIKidsStep("web通知原生通用事件")
        // The raw msg object is passed on unchanged.
        toolsWebView?.toolsManager?.sendAICommonEvent(msg)
        handler.complete(gson.toJson(IResult(2000, null)))
    }

}
