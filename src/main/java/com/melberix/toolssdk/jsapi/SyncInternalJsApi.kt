/*
 * Keeps a heartbeat with the page over the JS bridge and answers calls the page makes into native
 * code. startHeartBeat arms a 3-second failure timer and a 2-second handshake, and each reply to
 * that handshake calls startHeartBeat again, which pushes the deadline forward. If no reply comes
 * in time, error 7052 goes to the tools manager. The timers run on the manager's handler until
 * destroy removes them.
 */
package com.melberix.toolssdk.jsapi

import android.util.Log
import android.webkit.JavascriptInterface

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.model.dsbridge.GetCreateStartTimeData
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.InternalEvent
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.ToolsWebView
import com.google.gson.Gson

import org.json.JSONObject

class SyncInternalJsApi(
    private var toolsWebView: ToolsWebView,
    private val internalEventCallback: (SyncInternalJsApi, InternalEvent) -> Unit
) {
    private val gson: Gson = Gson()
    /**
     * Kept as a field so that the same instance can be removed when a reply re-arms the heartbeat.
     */
    private var heartBeatDeadCallback = Runnable {
        toolsWebView.cmToolsManager?.toolLoadDidFail(
            IResult(
                7052,
                ToolsError("dsBridge断开链接")
            )
        )
    }
    private val heartBeatRunnable = Runnable {
        dispatchHandshake()
    }

    /**
     * 开始心跳检测
     */
    fun startHeartBeat() {
        toolsWebView.cmToolsManager?.handler?.removeCallbacks(heartBeatDeadCallback)
        toolsWebView.cmToolsManager?.handler?.postDelayed(heartBeatDeadCallback, 3000L)
        toolsWebView.cmToolsManager?.handler?.postDelayed(heartBeatRunnable, 2000L)
    }

    /**
     * 发送握手消息，收到回复后继续心跳
     */
    private fun dispatchHandshake() {
        toolsWebView.dWebView.callHandler(
            "syncInternal.dispatchHandshake",
            arrayOf<Any>()
        ) {
            this.startHeartBeat()
        }
    }

    /**
     * 发送只执行一次的握手消息
     */
    fun sendOnceHandshake(success: (JSONObject) -> Unit, fail: (Int, String) -> Unit) {
        // success runs only for a non-null result; a null code becomes -1 and a null message
        // becomes an empty string.
        toolsWebView.callHandlerWithTimeOut(
            "syncInternal.dispatchHandshake", arrayOf<JSONObject>(), 2 * 1000L,
            { it?.let(success) }, { code, msg -> fail(code ?: -1, msg ?: "") }
        )
    }

    @JavascriptInterface
    fun on(msg: Any): JSONObject {
        // msg must be a JSONObject, or the cast throws ClassCastException.
        val internalEvent = gson.fromJson((msg as JSONObject).toString(), InternalEvent::class.java)
        Log.d("加载过程", "接收到on事件:${internalEvent}")
        internalEventCallback.invoke(this, internalEvent)
        return JSONObject(gson.toJson(IResult<Any>(2000, null)))
    }


    @JavascriptInterface
    fun getCreateStartTime(msg: Any, handler: CTCompletionHandler<String>) {
        val getCreateStartTimeData = GetCreateStartTimeData(toolsWebView?.cmToolsManager?.crateStartTime)
        val iResult = IResult<GetCreateStartTimeData>(2000, getCreateStartTimeData)
        // The reply is built before setCreateStartTime(null), so it still carries the time read
        // above.
        handler.complete(gson.toJson(iResult))

        ExtLog.dCppRun("web通知原生获取可见时间:${iResult}")
        toolsWebView?.cmToolsManager?.setCreateStartTime(null)
    }

    fun destroy() {
        // Without this, a pending failure timer could still report a disconnect after teardown.
        toolsWebView.cmToolsManager?.handler?.removeCallbacks(heartBeatDeadCallback)
        toolsWebView.cmToolsManager?.handler?.removeCallbacks(heartBeatRunnable)
    }

    companion object

}
