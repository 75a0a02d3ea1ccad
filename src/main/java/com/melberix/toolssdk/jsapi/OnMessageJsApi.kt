/*
 * Sends messages from native code to the web page over the bridge. Each post method serializes a
 * MessageOptions (an event name plus an optional payload) with Gson, turns it into a JSONObject
 * and passes it to postAsyncEvent. postAsyncEvent calls the web handler "application.onMessage"
 * with a timeout. Replies are either ignored, logged, forwarded as raw strings, turned into a
 * NativeCallWebResult by transResult, or parsed into a CheckWorkSaveEnableResult.
 */
package com.melberix.toolssdk.jsapi

import android.util.Log
import com.melberix.toolssdk.model.dsbridge.CheckWorkSaveEnableResult
import com.melberix.toolssdk.model.dsbridge.LifecycleEvent
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.NativeCallWebResponse
import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult
import com.melberix.toolssdk.model.dsbridge.NativeEvent
import com.melberix.toolssdk.model.dsbridge.SoftKeyboardChangedEvent
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.ToolsWebView
import com.google.gson.Gson
import org.json.JSONObject

class OnMessageJsApi {

    companion object {

        /**
         * Created once on first use and shared by showBackPackPage, openHistoryBackupDialog,
         * checkWorkSaveEnable and transResult; the earlier post methods build a new Gson on each
         * call.
         */
        val mGson: Gson by lazy { Gson() }

        /**
         * 向Web发送一个异步消息
         * @param dWebView ToolsWebView?
         * @param event JSONObject
         * @param success Function1<[@kotlin.ParameterName] String, Unit>
         * @param fail Function2<[@kotlin.ParameterName] Int,
         * [@kotlin.ParameterName] String, Unit>
         */
        fun postAsyncEvent(
            dWebView: ToolsWebView?,
            event: JSONObject,
            success: (result: String) -> Unit,
            fail: (errorCode: Int, errorMsg: String) -> Unit
        ) {
            // With a null view nothing is sent and neither callback runs, so a caller waiting for
            // a result gets no answer. A null code or message from the bridge reaches fail as -1
            // or "".
            dWebView?.run {
                //会回调application.onMessage
                callHandlerWithTimeOut(
                    "application.onMessage",
                    arrayOf(event),
                    { success(it.toString()) },
                    { code, msg -> fail(code ?: -1, msg ?: "") }
                )
            }
        }

        /**
         * 知照Web原生相册已选择图片
         * @param dWebView ToolsWebView?
         */
        fun postOpenAlbumSucceedEvent(dWebView: ToolsWebView?) {
            // Returns before serializing, because postAsyncEvent would drop the message anyway.
            if (dWebView == null) {
                return
            }
            val jsonString =
                Gson().toJson(MessageOptions("nativeEvent", NativeEvent("openAlbumSucceed")))
            // Both callbacks are empty, so neither the web's reply nor a timeout is seen by the
            // caller.
            postAsyncEvent(dWebView, JSONObject(jsonString), {}, { _, _ -> })
        }

        /**
         * 告知Web页面已停止可见
         * @param dWebView ToolsWebView?
         */
        fun postPageStopEvent(dWebView: ToolsWebView?) {
            if (dWebView == null) {
                return
            }
            val jsonString =
                Gson().toJson(MessageOptions("appLifecycle", LifecycleEvent("stop")))
            // The reply and any failure are only written to the debug log.
            postAsyncEvent(dWebView, JSONObject(jsonString), {
                Log.d("加载", "通知web stop成功:$it")
            }, { errCode, errMsg ->
                Log.d("加载", "通知web stop失败:$errCode,$errMsg")
            })
        }

        /**
         * 告知Web页面回到了前台显示
         * @param dWebView ToolsWebView?
         */
        fun postPageResumeEvent(dWebView: ToolsWebView?) {
            if (dWebView == null) {
                return
            }
            val jsonString =
                Gson().toJson(MessageOptions("appLifecycle", LifecycleEvent("resume")))
            postAsyncEvent(dWebView, JSONObject(jsonString), {
            }, { _, _ -> })
        }

        /**
         * 软键盘状态变化时通知Web，用于适配
         * @param dWebView ToolsWebView
         * @param height Int
         */
        fun postSoftKeyboardChangedEvent(dWebView: ToolsWebView, height: Int) {
            // No null check is needed here because the parameter type is non-null; the web's reply
            // is ignored.
            val jsonString =
                Gson().toJson(MessageOptions("softKeyboardChanged", SoftKeyboardChangedEvent(height)))
            postAsyncEvent(dWebView, JSONObject(jsonString), {
            }, { _, _ ->
            })
        }

        /**
         * 通知web宽高变化
         */
        fun postWebViewSizeChangedEvent(dWebView: ToolsWebView, width: Int, height: Int, success: (result: String) -> Unit) {
            // The map serializes to a payload such as {"width":1080,"height":720}. The success
            // callback gets the raw reply string, while a failure is only logged.
            val jsonString = Gson().toJson(MessageOptions("webviewSizeChanged", mapOf("width" to width, "height" to height)))
            postAsyncEvent(dWebView, JSONObject(jsonString), success, { errCode, errMsg ->
                ExtLog.dKnLoad("通知web宽高变化失败：$errCode,$errMsg")
            })
        }

        /**
         * native唤起webview背包页面
         */
        fun showBackPackPage(dWebView: ToolsWebView, resultCallBack: ((NativeCallWebResult) -> Unit)?) {
            // The payload is null, and a default Gson omits null fields, so the JSON carries only
            // the event name.
            val jsonString = mGson.toJson(MessageOptions<Any?>("showBackPackPage", null))
            postAsyncEvent(dWebView, JSONObject(jsonString), {
                // A reply goes through transResult and becomes 2000 or 5000. A failure passes the
                // bridge's own code and message, so other codes, such as -1, can reach the
                // callback.
                resultCallBack?.invoke(transResult(it))
            }, { errCode, errMsg ->
                resultCallBack?.invoke(NativeCallWebResult(errCode, errMsg))
            })
        }

        /**
         * native通知webview打开历史备份弹框
         */
        fun openHistoryBackupDialog(dWebView: ToolsWebView, resultCallBack: ((NativeCallWebResult) -> Unit)?) {
            val jsonString = mGson.toJson(MessageOptions<Any?>("openHistoryBackupDialog", null))
            postAsyncEvent(dWebView, JSONObject(jsonString), {
                resultCallBack?.invoke(transResult(it))
            }, { errCode, errMsg ->
                resultCallBack?.invoke(NativeCallWebResult(errCode, errMsg))
            })
        }

        /**
         * native向webview获取当前作品保存状态
         */
        fun checkWorkSaveEnable(dWebView: ToolsWebView, resultCallBack: ((CheckWorkSaveEnableResult?) -> Unit)?) {
            val jsonString = mGson.toJson(MessageOptions<Any?>("checkWorkSaveEnable", null))
            postAsyncEvent(dWebView, JSONObject(jsonString), {
                it?.run {
                    // The reply string is parsed directly into CheckWorkSaveEnableResult; it does
                    // not go through transResult.
                    resultCallBack?.invoke(mGson.fromJson(it, CheckWorkSaveEnableResult::class.java))
                }
            }, { _, _ ->
                resultCallBack?.invoke(null)
            })
        }

        /**
         * Maps a web reply to a status code and keeps the raw string as the message. For example,
         * '{"success":true}' gives 2000. '{"success":false}', a reply without "success", null, ""
         * or text that fails to parse all give 5000.
         */
        fun transResult(value: String?): NativeCallWebResult {
            return if (value.isNullOrEmpty()) {
                NativeCallWebResult(5000, value)
            } else {
                try {
                    val nativeCallWebResponse = mGson.fromJson(value, NativeCallWebResponse::class.java)
                    // Comparing with true also handles a null success field, which falls through
                    // to 5000.
                    if (nativeCallWebResponse.success == true) {
                        NativeCallWebResult(2000, value)
                    } else {
                        NativeCallWebResult(5000, value)
                    }
                } catch (e: Exception) {
                    NativeCallWebResult(5000, value)
                }
            }
        }
    }
}
