/*
 * Sends master-mute settings to the page through the setSettings bridge handler and tells the
 * caller whether the reply's status was 200. If boxMobileView has no webView, no call is made and
 * the callback never runs.
 */
package com.melberix.boxtool.webview.js

import com.melberix.boxtool.BoxMobileView

import org.json.JSONObject

/**
 * description: 给js发送数据
 */
class JsSender (val boxMobileView: BoxMobileView) {

    fun muteBox(callback: (Boolean) -> Unit) {
        boxMobileView.webView?.callHandler<Any?>(
            "boxtool.setSettings",
            arrayOf<Any?>(JSONObject().apply {
                put("masterMute", true)
            })
        ) {
            // Gives false for any other status, a null reply, or reply text that does not parse as
            // JSON.
            callback.invoke(statusOf(it) == "200")
        }
    }

    fun unMuteBox(callback: (Boolean) -> Unit) {
        boxMobileView.webView?.callHandler<Any?>(
            "boxtool.setSettings",
            arrayOf<Any?>(JSONObject().apply {
                put("masterMute", false)
            })
        ) {
            callback.invoke(statusOf(it) == "200")
        }
    }

    /** The page answers with an object (or its JSON text); its "status" says whether the setting took. */
    private fun statusOf(reply: Any?): String? = when (reply) {
        is JSONObject -> reply.optString("status", null)
        is String -> runCatching { JSONObject(reply).optString("status", null) }.getOrNull()
        else -> null
    }
}
