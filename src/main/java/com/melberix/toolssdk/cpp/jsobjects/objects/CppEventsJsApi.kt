/*
 * Exposes the "events" namespace to JavaScript and forwards what it receives to one native
 * listener installed with setEventListener. The synchronous on and the asynchronous onAsync parse
 * a JSONObject into a ToolsEvent, hand it to the listener if one is set, and reply with an IResult
 * of code 2000 and null data. setReturnButtonVisible builds a "BackButton" event itself instead of
 * parsing one. getSafeAreaTopBarHeight answers with the notch height converted by px2dp. Events
 * that arrive before a listener is set are dropped.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.Target
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager
import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

/**
 * 类描述：JS事件Api类
 */

class CppEventsJsApi(private val  context:Context?,private val toolsType:String?) : CppBaseJsApi() {
    /**
     * One Gson instance serves all calls of this object.
     */
    private val gson = Gson()

    /**
     * 描述：数据传入
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    @Throws(JSONException::class)
    fun on(msg:Any):JSONObject{
        CTLog.dCallNative("web回调events.on方法,msg:$msg")
        // The argument must be a JSONObject, or the cast throws; a JSON parse failure propagates
        // to the caller.
        val event = gson.fromJson((msg as JSONObject).toString(), ToolsEvent::class.java)
        eventCallback?.invoke(event!!)
        // The reply is the same 2000 result whether or not a listener received the event.
        val result=IResult<String?>(2000, null)
        return JSONObject(gson.toJson(result))
    }

    /**
     * 描述：异步返回数据
     */
    @JavascriptInterface
    fun onAsync(msg:Any,handler: CTCompletionHandler<String>){
        val event = gson.fromJson((msg as JSONObject).toString(), ToolsEvent::class.java)
        CTLog.dCallNative("on异步事件:$event")
        eventCallback?.invoke(event!!)
        val result=IResult<String?>(2000, null)
        handler.complete(gson.toJson(result))
    }

    /**
     * 描述：设置返回按钮是否可见
     */
    @JavascriptInterface
    fun setReturnButtonVisible(msg: Any,handler: CTCompletionHandler<String>){
        // The argument must be a Boolean, or the cast throws ClassCastException.
        val visible = msg as Boolean
        // The event targets the tool id from toolsType, falling back to "KN" when it is null, and
        // carries the flag under "visible".
        eventCallback?.invoke(
                ToolsEvent(
                    target = Target(
                        id = toolsType?:"KN",
                        type = Target.tool
                    ),
                    name = "BackButton",
                    value = mapOf("visible" to visible)
                )
            )
        // Completes with no value; the web side only learns that the call finished.
        handler.complete()
    }

    /**
     * 描述：获取安全区域的高度
     */
    @JavascriptInterface
    fun getSafeAreaTopBarHeight(msg: Any,handler: CTCompletionHandler<String>){
        val act= context as? Activity?
        act?.let {
            NotchScreenManager.getInstance().getNotchInfo(it) { notchInfo ->
                var height = 0f
                // The height is the bottom edge of the first notch rectangle in pixels; it stays 0
                // when there is no notch info, no notch or an empty rectangle list.
                if (notchInfo != null && notchInfo.hasNotch && notchInfo.notchRects != null && notchInfo.notchRects.size > 0) {
                    height = notchInfo.notchRects[0].bottom.toFloat()
                }
                handler.complete( ToolsSDKImageUtils.px2dp(context, height).toString())
            }
        }?:let {
            // A null or non-Activity context answers "0" without querying notch info.
            handler.complete("0")
        }
    }
    /**
     * Holds a single listener; a new call replaces it and passing null stops forwarding.
     */
    private var eventCallback: ((ToolsEvent) -> Unit)? = null
    fun setEventListener(callback: ((ToolsEvent) -> Unit)?) {
        eventCallback = callback
    }
    override fun getNameSpace(): String {
        return "events"
    }

    companion object
}
