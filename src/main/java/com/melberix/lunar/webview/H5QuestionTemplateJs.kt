/*
 * Receives JSON messages from page script through one synchronous bridge method and dispatches
 * them by their "method" name to the answer, load-failure and load-complete callbacks of jsImpl,
 * which also serves as the call-status handler for the parent bridge.
 */
package com.melberix.lunar.webview

import android.util.Log
import android.webkit.JavascriptInterface

import org.json.JSONObject

open class H5QuestionTemplateJs(@JvmField var jsImpl: H5QuestionTemplateJsInterface) : IMCallJs(jsImpl) {

    companion object {}

    @JavascriptInterface
    open fun webview_call_sync(msg: Any): String? {
        try {
            val msgJson = JSONObject(msg.toString())
            val method = msgJson.getString("method")
            // If either the "method" or the "data" key is absent, an exception is thrown and
            // logged, so even load_complete needs a data key.
            val data = msgJson.get("data")
            when (method) {
                "answer_finish" -> {
                    jsImpl.answerResult(data.toString())
                }
                "load_failure" -> {
                    jsImpl.loadFailure()
                }
                "load_complete" -> {
                    jsImpl.loadComplete()
                }
            }
        } catch (e: Throwable) {
            Log.e("H5QuestionTemplateJs", "webview_call_sync failed to handle message", e)
        }
        // Returns null whether or not the message was handled; unknown method names are ignored.
        return null
    }
}
