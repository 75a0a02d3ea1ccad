/*
 * Exposes a "video" namespace to the web page. Its play call parses the request into
 * CodeLabVideoData and passes it, with a completion callback, to the videoListener set by the
 * host. The host later invokes that callback with complete and success flags, which are sent back
 * to the page under code 2000. If no listener is set, play itself never completes the page
 * handler.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.content.Context
import android.webkit.JavascriptInterface
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoComplete
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoData
import com.melberix.toolssdk.utils.ExtLog
import org.json.JSONObject

class VideoJsApi(
    val context: Context
) : CppBaseJsApi() {
    companion object {
        val namespace = "video";
    }

    override fun getNameSpace(): String {
        return namespace
    }
    /**
     * Assigned by the host; it receives the parsed data, which is null after a parse failure, plus
     * the callback that reports the outcome.
     */
    var videoListener: ((CodeLabVideoData?, (Boolean, Boolean) -> Unit) -> Unit)? = null

    private var playCallback: ((Boolean,Boolean) -> Unit)? = null
    @JavascriptInterface
    fun play(msg: Any, handler: CTCompletionHandler<String>) {
        // A parse failure, including a msg that is not a JSONObject, is only logged, and the
        // resulting null data is still forwarded to the listener.
        val data: CodeLabVideoData? = try {
            gson().fromJson((msg as JSONObject).toString(), CodeLabVideoData::class.java)
        } catch (e: Exception) {
            CTLog.dCallNative("数据解析异常:$e")
            null
        }
        ExtLog.dPlayer("前端数据:" + data)
        // Only the callback of the most recent play request is kept in this field.
        playCallback = null
        val callback = { complete:Boolean, success:Boolean ->
            ExtLog.dCodeLab("通知web播放结果:$complete,$success")
            val result = IResult(2000, CodeLabVideoComplete(complete, success))
            handler.complete(gson().toJson(result))
        }
        playCallback = callback
        videoListener?.invoke(data, callback)
    }

}
