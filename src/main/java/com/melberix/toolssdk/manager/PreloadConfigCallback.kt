/*
 * Handles the response of the preload config request. Any failure, whether an IO error, a
 * non-success status, or a body that is empty or does not parse as WebViewPreload, reports status
 * -1 through WebViewExtManager.changePreloadStatus and logs a failed preload event. On success,
 * the url for toolType is read from update_cache_url, stored as WebViewExtManager.preloadUrl and
 * passed to WebViewExtManager.loadUrl.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import com.melberix.toolssdk.func.logevent.WebLogEventUtils
import com.melberix.toolssdk.model.dsbridge.WebViewPreload
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PreloadConfigCallback(private val url: String, private val toolType: String, private val context: Context) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        WebViewExtManager.changePreloadStatus(-1)
        WebLogEventUtils.preload(false, url, "预加载json数据请求失败:$e")
    }

    override fun onResponse(call: Call, response: Response) {

        if (response.isSuccessful) {
            val preload = try {
                // An empty body parses to null rather than throwing, so it is failed the same way.
                Gson().fromJson(response.body?.string(), WebViewPreload::class.java)
                    ?: throw JsonParseException("empty body")
            } catch (e: JsonParseException) {
                WebViewExtManager.changePreloadStatus(-1)
                WebLogEventUtils.preload(false, url, "预加载json数据请求失败:$e")
                return
            }
            // When update_cache_url is null, preloadUrl is reset to null, nothing is loaded and no
            // status is sent.
            WebViewExtManager.preloadUrl = preload.update_cache_url?.getUrl(toolType)
            WebViewExtManager.preloadUrl?.let {
                WebViewExtManager.loadUrl(context, it)
            }
        } else {
            WebViewExtManager.changePreloadStatus(-1)
            WebLogEventUtils.preload(false, url, "预加载json数据请求失败:${response.code},${response.message}")
            response.close()
        }
    }
}
