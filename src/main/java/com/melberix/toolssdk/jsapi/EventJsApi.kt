/*
 * Receives tool events and UI requests from the page's JavaScript and forwards each one as a
 * ToolsEvent to the eventCallback given at construction. The on method parses the message and
 * returns its result synchronously as a JSONObject. setReturnButtonVisible builds a "BackButton"
 * event. getSafeAreaTopBarHeight replies asynchronously through the handler with the notch height.
 */
package com.melberix.toolssdk.jsapi

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.Target
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager
import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

class EventJsApi(val context: Context, val eventCallback : (toolsEvent : ToolsEvent) -> Unit) {
    companion object{
    }
    /**
     * A single Gson instance is shared by every call on this object.
     */
    private val gson = Gson()
    /**
     * 处理工具SDK事件
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun on(msg: Any) : JSONObject{
        val toolsEvent = gson.fromJson((msg as JSONObject).toString(), ToolsEvent::class.java)
        Log.d("TAG", "on: ${toolsEvent}")
        eventCallback.invoke(toolsEvent!!)
        // The result is returned directly instead of through a handler: code 2000 with no data.
        val result = IResult(2000, null)
        return JSONObject(gson.toJson(result))
    }


    /**
     * 设置是否显示返回键
     */
    @JavascriptInterface
    fun setReturnButtonVisible(msg: Any, handler: CTCompletionHandler<String>){
        // msg must be a Boolean. The tool type falls back to "KN" when toolsData or its toolType
        // is null.
        val options = msg as Boolean
        eventCallback.invoke(ToolsEvent(Target(CMToolsManager.toolsData?.toolType ?: "KN", Target.tool),"BackButton", mapOf("visible" to options) ))
        handler.complete()
    }


    /**
     * 获取顶部安全区（刘海）高度，单位 dp；无刘海或非 Activity 时为 0
     */
    @JavascriptInterface
    fun getSafeAreaTopBarHeight(msg: Any, handler: CTCompletionHandler<String>){
        (context as? Activity)?.let {   it1 ->
            NotchScreenManager.getInstance().getNotchInfo(it1){
                var height = 0f
                // Only the first notch rect is read, and its bottom edge in pixels is the height.
                if(it != null && it.hasNotch && it.notchRects != null && it.notchRects.size > 0){
                    height = it.notchRects[0].bottom.toFloat()
                }
                // The pixel height is converted to dp and sent back as a string.
                handler.complete("${ToolsSDKImageUtils.px2dp(context, height)}")
            }
        } ?: handler.complete("0")

    }

}
