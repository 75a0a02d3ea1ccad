/*
 * Sends named messages to a ToolsWebView through OnMessageJsApi and passes replies back through
 * callbacks. postNekoAsyncMessageEvent turns any MessageOptions into a JSONObject by going through
 * a Gson string. getBcmChangeState builds one with that name and a null payload, then parses the
 * reply into GetBcmChangeStateResult. Both functions live in the companion object, so no instance
 * is needed.
 */
package com.melberix.toolssdk.utils

import com.melberix.toolssdk.jsapi.OnMessageJsApi
import com.melberix.toolssdk.model.dsbridge.GetBcmChangeStateResult
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.view.ToolsWebView
import com.google.gson.Gson

import org.json.JSONObject

class NekoPostMessageManager {

    companion object {

        /**
         * 异步消息事件处理
         * @param toolsEvent 消息事件参数
         * @param success 成功回调
         * @param fail 错误回调
         */
        fun <T> postNekoAsyncMessageEvent(
            toolsWebView: ToolsWebView,
            toolsEvent: MessageOptions<T>,
            success: (json: String) -> Unit,
            fail: (errorCode: Int, errorMessage: String) -> Unit
        ) {
            // Gson skips null fields by default, so a null payload is absent from the JSONObject
            // rather than present as null.
            OnMessageJsApi.Companion.postAsyncEvent(
                toolsWebView,
                JSONObject(Gson().toJson(toolsEvent)),
                success,
                fail
            )
        }

        /**
         * 发送 getBcmChangeState 消息，结果解析为 GetBcmChangeStateResult
         */
        fun getBcmChangeState(
            toolsWebView: ToolsWebView,
            success: (data: GetBcmChangeStateResult) -> Unit,
            fail: (errorCode: Int, errorMessage: String) -> Unit
        ) {
            postNekoAsyncMessageEvent(
                toolsWebView,
                MessageOptions(
                    "getBcmChangeState",
                    null
                ),
                { json ->
                    val response = json.toString()
                    // If the reply does not parse, fromJson throws inside this success lambda, and
                    // fail is not called.
                    val result = Gson().fromJson(response, GetBcmChangeStateResult::class.java)
                    success(result)
                },
                fail
            )
        }
    }


}
