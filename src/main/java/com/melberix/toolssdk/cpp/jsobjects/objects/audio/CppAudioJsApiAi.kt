/*
 * Adds two JavaScript calls that start and stop a streamed player through the web view's tools
 * manager, then reply with status 2000 and no body.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects.audio

import android.webkit.JavascriptInterface
import com.melberix.toolssdk.cpp.jsobjects.objects.CppBaseJsApi
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson

abstract class CppAudioJsApiAi(private val toolsWebView: IToolsWebView?) : CppBaseJsApi() {

    @JavascriptInterface
    fun playStream(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dAIKids("web通知原生开始播放,当前线程:${Thread.currentThread().name}")
        // Success is replied whether or not the manager exists; a null web view or manager skips
        // the call silently.
        toolsWebView?.toolsManager?.startPlayerStream(true)
        val result = IResult<Any>(status = 2000)
        // A new Gson is built for each reply, as this class keeps none.
        handler.complete(Gson().toJson(result))
    }

    @JavascriptInterface
    fun stopStream(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dAIKids("web通知原生停止播放,当前线程:${Thread.currentThread().name}")
        toolsWebView?.toolsManager?.stopPlayerStream()
        val result = IResult<Any>(status = 2000)
        handler.complete(Gson().toJson(result))
    }

}
