/*
 * Exposes the "syncInternal" JavaScript bridge namespace, which runs a handshake heartbeat with
 * the web page and receives internal events from it. startHeartBeat arms a 3-second failure task
 * and schedules a handshake for 2 seconds later. When the web side acknowledges that handshake,
 * startHeartBeat runs again and re-arms the failure task, so the failure fires only if no reply
 * arrives in time. Events sent to "on" are parsed and passed to the listener registered through
 * setConfigSdkListener. destroy removes both pending tasks from the main handler.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.webkit.JavascriptInterface

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.GetCreateStartTimeData
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.InternalEvent
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * 应用于平台通知客户端的来源js交互
 *
 */
class CppSyncInternalJsApi(private var toolsWebView: IToolsWebView?)
    : CppBaseJsApi() {

  companion object {}

  override fun getNameSpace() = "syncInternal"

  /**
   * 监听webview加载状态回调
   */
  private var configSdkResult: ((InternalEvent) -> Unit)? = null

  private val gson = Gson()

  /**
   * 3s内没有收到心跳事件回复,执行该任务
   */
  private val heartBeatDeadCallback = Runnable {
    // Reports a load failure with code 7052; does nothing if the web view or its manager is null.
    toolsWebView?.toolsManager?.toolLoadDidFail(
        IResult(7052, ToolsError("dsBridge断开链接"))) ?: run {}
  }

  /**
   * 主动向web发送握手消息的任务
   */
  private val heartBeatRunnable = Runnable {
    dispatchHandshake()
  }

  fun startHeartBeat() {
    // Removing before reposting leaves at most one pending failure task, so each acknowledgment
    // moves the deadline forward.
    toolsWebView?.toolsManager?.mainHandler?.removeCallbacks(heartBeatDeadCallback) ?: run {}
    toolsWebView?.toolsManager?.mainHandler?.postDelayed(heartBeatDeadCallback, 3000) ?: run {}

    // The handshake goes out at 2000 ms, leaving 1000 ms for the reply before the 3000 ms
    // deadline.
    toolsWebView?.toolsManager?.mainHandler?.postDelayed(heartBeatRunnable, 2000) ?: run {}
  }

  /**
   * 向web发送握手确认
   */
  fun dispatchHandshake() {
    toolsWebView?.callDSHandler(
        "syncInternal.dispatchHandshake",
        arrayOf<JSONObject>()
    ) {
      // The acknowledgment callback restarts the cycle.
      startHeartBeat()
    }
  }

  /**
   * 向web发送握手确认
   */
  fun sendOnceHandshake(success: (JSONObject) -> Unit, fail: (Int, String) -> Unit) {
    // A single handshake with its own 3000 ms timeout, independent of the heartbeat tasks.
    toolsWebView?.callDSHandlerWithTimeOut(
        "syncInternal.dispatchHandshake",
        arrayOf<JSONObject>(),
        3000,
        success,
        fail
    )
  }

  @Throws(JSONException::class)
  @JavascriptInterface
  fun on(msg: Any): JSONObject {
    // msg must be a JSONObject, or the cast throws ClassCastException.
    val internalEvent = gson.fromJson((msg as JSONObject).toString(), InternalEvent::class.java)
    CTLog.iWorkLoad("syncInternal.on事件:$internalEvent")
    configSdkResult?.let {
      it(internalEvent)
    }

    // Replies with code 2000 whether or not a listener is set.
    val result = IResult(2000, null)
    return JSONObject(gson.toJson(result))
  }

  /**
   *  获取工具创建开始时间戳
   */
  @JavascriptInterface
  fun getCreateStartTime(msg: Any, handler: CTCompletionHandler<String>) {
    val createStartTime = toolsWebView?.toolsManager?.crateStartTime
    val data = GetCreateStartTimeData(createStartTime)

    val result = IResult(2000, data)
    handler.complete(gson.toJson(result))
    ExtLog.dCppRun("web通知原生获取探月app作品可见时间:${result}")
    // Clears the stored start time once it has been sent to the web side.
    toolsWebView?.toolsManager?.setCreateStartTime(null)
    addTraceEvent("ct_sdk_work_page_visible", mapOf("current_time" to SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())))
  }

  /**
   * Passing null removes the listener.
   */
  fun setConfigSdkListener(onConfigSdk: ((InternalEvent) -> Unit)?) {
    configSdkResult = onConfigSdk
  }

  fun destroy() {
    toolsWebView?.toolsManager?.mainHandler?.removeCallbacks(heartBeatDeadCallback) ?: run {}
    //无论mainHandler是否有这个任务都移除,无法预设是否有
    toolsWebView?.toolsManager?.mainHandler?.removeCallbacks(heartBeatRunnable) ?: run {}
  }
}
