/*
 * Connects a WebView-hosted AI chat page with native screens in both directions. The
 * @JavascriptInterface methods take JSON-string payloads from page script and parse them with
 * org.json. They pass the results to an AiSpiritJsInterface, usually on the activity's UI thread,
 * and some return JSON strings that the page reads at once. The companion's IMelberixWeb functions
 * go the other way: each asks the web view whether a named page handler exists, then calls it with
 * one JSON string argument. If the handler is missing, the function logs, and reports false where
 * it takes a callback. Chat history lives in one companion field that all instances share.
 */
package com.melberix.lunar.webview

import android.webkit.JavascriptInterface
import cn.melberix.ui.web.inter.IMelberixWeb
import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.NoProguard
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus
import com.melberix.lunar.router
import com.melberix.lunar.routerErrorToast
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn
import org.json.JSONArray
import org.json.JSONObject

class AiSpiritJs(
    private val aiJsImpl: AiSpiritJsInterface,
    ji: JsInterface? = null,
) : OldJs(ji), NoProguard {

    @JavascriptInterface
    fun onPageLoadSuccess(data: Any?) {
        log(methodName = "onPageLoadSuccess")
        // The log is written before the activity check. A null activity drops the callback without
        // any further trace.
        aiJsImpl.getActivity()?.runOnUiThread {
            aiJsImpl.onPageLoadSuccess()
        }
    }

    @JavascriptInterface
    fun onPageLoadFail(data: Any?) {
        // A null payload is logged with an empty errorMsg.
        log(methodName = "onPageLoadFail", params = mapOf("errorMsg" to (data?.toString() ?: "")))
        aiJsImpl.getActivity()?.runOnUiThread {
            aiJsImpl.onPageLoadFail()
        }
    }

    @JavascriptInterface
    fun onChatStatusChange(data: Any?) {
        // If data is null or not a JSON object, parsing throws and runCatching yields null. A
        // missing "status" key gives "", which takeIf turns into null. Both cases reach the
        // "status is null" branch below.
        val status =
            runCatching { JSONObject(data.toString()).optString("status") }.getOrNull()
                ?.takeIf { it.isNotBlank() }
        if (status != null) {
            log(methodName = "onChatStatusChange", params = mapOf("status" to status))
            // Matching is exact and case-sensitive. For example, {"status":"replying_text&audio"}
            // maps to REPLYING_TEXT_AUDIO, while "Idle" maps to null and is only logged.
            val chatStatus = when (status) {
                "sending" -> AiSpiritChatStatus.SENDING
                "idle" -> AiSpiritChatStatus.IDLE
                "waiting_reply" -> AiSpiritChatStatus.WAITING_REPLY
                "replying_text" -> AiSpiritChatStatus.REPLYING_TEXT
                "replying_audio" -> AiSpiritChatStatus.REPLYING_AUDIO
                "replying_text&audio" -> AiSpiritChatStatus.REPLYING_TEXT_AUDIO
                else -> null
            }
            if (chatStatus == null) {
                log(
                    methodName = "onChatStatusChange",
                    params = mapOf("errorMsg" to "status is wrong: ${data?.toString()}")
                )
            } else {
                aiJsImpl.getActivity()?.runOnUiThread {
                    aiJsImpl.onChatStatusChange(chatStatus)
                }
            }
        } else {
            log(
                methodName = "onChatStatusChange",
                params = mapOf("errorMsg" to "status is null: ${data?.toString()}")
            )
        }
    }

    @JavascriptInterface
    fun showAppToast(data: Any?) {
        // A bad payload leaves both fields null. A missing "type" gives "", so {"message":"Saved"}
        // falls to the else branch and shows a warning toast.
        val jsonObject = runCatching { JSONObject(data.toString()) }.getOrNull()
        val type = jsonObject?.optString("type")
        val message = jsonObject?.optString("message")
        if (message.isNullOrBlank()) {
            log(methodName = "showAppToast", params = mapOf("errorMsg" to "message is null: ${data?.toString()}"))
            return
        }
        // The toast helpers take no activity, but they are still only reached when getActivity()
        // is non-null.
        aiJsImpl.getActivity()?.runOnUiThread {
            when (type) {
                "success" -> toastSuccess(message, true)
                "error" -> toastError(message, true)
                else -> toastWarn(message, true)
            }
        }
    }

    @JavascriptInterface
    fun showHtml(data: Any?): String {
        // The reply is synchronous. success:false covers a blank or missing "html" and a null
        // activity. success:true only means the HTML was posted to the UI thread, not that it has
        // been shown yet.
        val html = runCatching { JSONObject(data.toString()).optString("html") }.getOrNull()
        if (html.isNullOrBlank()) {
            log(methodName = "showHtml", params = mapOf("errorMsg" to "html is null: ${data?.toString()}"))
            return JSONObject().apply {
                put("success", false)
            }.toString()
        }
        val activity = aiJsImpl.getActivity() ?: return JSONObject().apply {
            put("success", false)
        }.toString()
        activity.runOnUiThread {
            aiJsImpl.showHtml(html)
        }
        return JSONObject().apply {
            put("success", true)
        }.toString()
    }

    @JavascriptInterface
    fun saveLocalChatHistory(data: Any?): String {
        // The field stores "chatList" as raw text, unparsed. A missing key stores "" and a parse
        // failure stores null. The reply reports success in every case.
        aiSpiritChatHistory =
            runCatching { JSONObject(data.toString()).optString("chatList") }.getOrNull()
        return JSONObject().apply {
            put("success", true)
        }.toString()
    }

    @JavascriptInterface
    fun loadLocalChatHistory(data: Any?): String {
        // org.json's put with a null value removes the key. So when no history is stored, the
        // reply holds only "success":true.
        return JSONObject().apply {
            put("success", true)
            put("chatList", aiSpiritChatHistory)
        }.toString()
    }

    @JavascriptInterface
    fun displayAudioReplySwitch(data: Any?) {
        val jsonObject = runCatching { JSONObject(data.toString()) }.getOrNull()
        // A missing key or an unparseable payload makes both flags false.
        val isShowAudioReplySwitch = jsonObject?.optBoolean("show", false) ?: false
        val isCheckedAudioReplySwitch = jsonObject?.optBoolean("switch", false) ?: false
        aiJsImpl.getActivity()?.runOnUiThread {
            aiJsImpl.displayAudioReplySwitch(isShowAudioReplySwitch, isCheckedAudioReplySwitch)
        }
    }

    @JavascriptInterface
    fun isDeviceMuted(data: Any?): String {
        val deviceVolume = SystemUtil.getVolume()
        return JSONObject().apply {
            // Any volume at or below zero counts as muted.
            put("mute", deviceVolume <= 0)
        }.toString()
    }

    @JavascriptInterface
    fun getPhoneBindStatus(data: Any?): String =
        JSONObject().apply {
            // A null or empty phone number reports isPhoneBound false.
            put("isPhoneBound", !MelbeRixHelper.getPhoneNumber().isNullOrEmpty())
        }.toString()

    @JavascriptInterface
    fun openFeedbackPage(data: Any) {
        // Each element of "items" is converted with optString, so non-string elements are passed
        // on in their string form. This call uses no runCatching, so a missing or non-array
        // "items" throws JSONException.
        JSONObject(data.toString()).getJSONArray("items")
            .let { itemsJsonArray ->
                (0 until itemsJsonArray.length()).map { index ->
                    itemsJsonArray.optString(index)
                }
            }.let { list ->
                aiJsImpl.openFeedbackPage(list)
            }
    }

    @JavascriptInterface
    fun routerNavigateTo(data: Any?) {
        aiJsImpl.getActivity()?.runOnUiThread {
            // Parsing happens inside the UI-thread block, so malformed JSON or a missing "router"
            // key is caught here and shown through routerErrorToast. The activity is fetched again
            // at that point.
            try {
                val routerUrl = JSONObject(data.toString()).getString("router")
                router(aiJsImpl.getActivity(), routerUrl)
            } catch (e: Exception) {
                e.printStackTrace()
                routerErrorToast(aiJsImpl.getActivity(), e.localizedMessage)
            }
        }
    }

    companion object {

        /**
         * Each params entry is added as an index on one custom log, which is then committed under
         * the tag "AiSpiritJs" with the given method name.
         */
        fun log(methodName: String, params: Map<String, String>? = null) =
            CMLog.createCustomLog()
                .apply { params?.forEach { (key, value) -> addIndex(key, value) } }
                .commitLogAndException("AiSpiritJs", methodName)

        /**
         * This is companion state, so every AiSpiritJs instance and page load in the process reads
         * and writes the same history string.
         */
        private var aiSpiritChatHistory: String? = null

        fun setAiSpiritChatHistory(aiSpiritChatHistory: String?) {
            AiSpiritJs.aiSpiritChatHistory = aiSpiritChatHistory
        }

        // region web

        fun IMelberixWeb.onTextMessageSend(text: String, topicId: String?) {
            // The same pattern repeats below. hasJavascriptMethodNow reports whether the page
            // defines the handler, and data!! assumes that report is never null. The argument is a
            // one-element array holding a JSON string, and a null topicId drops the "topicId" key.
            this.hasJavascriptMethodNow("onTextMessageSend") { data: Boolean? ->
                if (data!!) {
                    val str = arrayOfNulls<Any>(1)
                    str[0] = JSONObject().apply {
                        put("text", text)
                        put("topicId", topicId)
                    }.toString()
                    this.callHandler("onTextMessageSend", str)
                    log(
                        methodName = "onTextMessageSend",
                        params = mapOf("info" to (str.getOrNull(0)?.toString() ?: ""))
                    )
                } else {
                    // The whole string is passed as methodName, so these missing-handler logs
                    // carry no params.
                    log("onTextMessageSend" + " 协议不存在")
                }
            }
        }

        fun IMelberixWeb.onVoiceMessageWillSend(localId: String) {
            this.hasJavascriptMethodNow("onVoiceMessageWillSend") { data: Boolean? ->
                if (data!!) {
                    val str = arrayOfNulls<Any>(1)
                    str[0] = JSONObject().apply {
                        put("localId", localId)
                    }.toString()
                    this.callHandler("onVoiceMessageWillSend", str)
                    log(
                        methodName = "onVoiceMessageWillSend",
                        params = mapOf("info" to (str.getOrNull(0)?.toString() ?: ""))
                    )
                } else {
                    log("onVoiceMessageWillSend" + " 协议不存在")
                }
            }
        }

        /**
         * A null voiceUrl, voiceFormat or errorMsg removes that key from the payload. A failed
         * send with only errorMsg set therefore sends just success, localId and errorMsg.
         */
        fun IMelberixWeb.onVoiceMessageSendResult(
            success: Boolean,
            localId: String,
            voiceUrl: String? = null,
            voiceFormat: String? = null,
            errorMsg: String? = null,
        ) {
            this.hasJavascriptMethodNow("onVoiceMessageSendResult") { data: Boolean? ->
                if (data!!) {
                    val str = arrayOfNulls<Any>(1)
                    str[0] = JSONObject().apply {
                        put("success", success)
                        put("localId", localId)
                        put("voiceUrl", voiceUrl)
                        put("voiceFormat", voiceFormat)
                        put("errorMsg", errorMsg)
                    }.toString()
                    this.callHandler("onVoiceMessageSendResult", str)
                    log(
                        methodName = "onVoiceMessageSendResult",
                        params = mapOf("info" to (str.getOrNull(0)?.toString() ?: ""))
                    )
                } else {
                    log("onVoiceMessageSendResult" + " 协议不存在")
                }
            }
        }

        fun IMelberixWeb.getChatHistoryStatus(callback: (Boolean) -> Unit) {
            this.hasJavascriptMethodNow("getChatHistoryStatus") { data: Boolean? ->
                if (data!!) {
                    // A null response or a missing "hasHistory" field yields false. The callback
                    // is invoked on both paths, once the page answers or right away when the
                    // handler is missing.
                    this.callHandler("getChatHistoryStatus") { response: JSONObject? ->
                        callback(response?.optBoolean("hasHistory") ?: false)
                    }
                } else {
                    log("getChatHistoryStatus" + " 协议不存在")
                    callback(false)
                }
            }
        }

        fun IMelberixWeb.interruptWebVoicePlayback() {
            this.hasJavascriptMethodNow("interruptWebVoicePlayback") { data: Boolean? ->
                if (data!!) {
                    // The null cast picks the callHandler overload that takes an argument array,
                    // so the page handler is called with no arguments.
                    this.callHandler("interruptWebVoicePlayback", null as Array<Any?>?)
                } else {
                    log("interruptWebVoicePlayback" + " 协议不存在")
                }
            }
        }

        fun IMelberixWeb.onUserInfoUpdated() {
            this.hasJavascriptMethodNow("onUserInfoUpdated") { data: Boolean? ->
                if (data!!) {
                    this.callHandler("onUserInfoUpdated", null as Array<Any?>?)
                } else {
                    log("onUserInfoUpdated" + " 协议不存在")
                }
            }
        }

        /**
         * This takes the web view as a parameter rather than as an extension receiver, but
         * otherwise follows the same check-then-call steps.
         */
        fun onCloseHtmlDialog(dWebView: IMelberixWeb) {
            dWebView.hasJavascriptMethodNow("onCloseHtmlDialog") { data: Boolean? ->
                if (data!!) {
                    dWebView.callHandler("onCloseHtmlDialog", null as Array<Any?>?)
                } else {
                    log("onCloseHtmlDialog" + " 协议不存在")
                }
            }
        }

        fun IMelberixWeb.switchAudioReply(isCheckedAudioReplySwitch: Boolean, callback: (Boolean) -> Unit) {
            this.hasJavascriptMethodNow("switchAudioReply") { data: Boolean? ->
                if (data!!) {
                    val str = arrayOfNulls<Any>(1)
                    str[0] = JSONObject().apply {
                        put("switch", isCheckedAudioReplySwitch)
                    }.toString()
                    // The callback receives the page's "success" flag, or false if the response is
                    // null or lacks the flag.
                    this.callHandler("switchAudioReply", str) { response: JSONObject? ->
                        callback(response?.optBoolean("success") ?: false)
                    }
                } else {
                    log("switchAudioReply" + " 协议不存在")
                    callback(false)
                }
            }
        }

        fun IMelberixWeb.submitFeedback(
            feedbackList: List<String>,
            comment: String,
            callback: (Boolean) -> Unit,
        ) {
            this.hasJavascriptMethodNow("submitFeedback") { data: Boolean? ->
                if (data!!) {
                    val str = arrayOfNulls<Any>(1)
                    str[0] = JSONObject().apply {
                        // The selected items go over as a JSON array under "selected", next to the
                        // free-text "comment".
                        put("selected", JSONArray(feedbackList))
                        put("comment", comment)
                    }.toString()
                    this.callHandler("submitFeedback", str) { response: JSONObject? ->
                        callback(response?.optBoolean("success") ?: false)
                    }
                } else {
                    log("submitFeedback" + " 协议不存在")
                    callback(false)
                }
            }
        }

        fun closeFeedbackPage(dWebView: IMelberixWeb) {
            // Unlike the other calls, a missing handler here is neither logged nor reported;
            // nothing happens.
            dWebView.hasJavascriptMethodNow("closeFeedbackPage") { data: Boolean? ->
                if (data!!) {
                    dWebView.callHandler("closeFeedbackPage", null as Array<Any?>?)
                }
            }
        }

        // endregion web
    }
}
