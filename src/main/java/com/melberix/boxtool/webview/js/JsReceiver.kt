/*
 * Turns JSON messages from page script into BoxStatus codes for a single registered listener.
 * onMobileBoxStatusChange maps the status string to a fixed code and text: started 454, closed
 * 453, failed 402 with the reason, ready 452, and interactable 400. notifyTokenExpired reports 403
 * with the token. Messages that are not a JSONObject are ignored, and nothing is delivered while
 * no listener is set.
 */
package com.melberix.boxtool.webview.js

import android.webkit.JavascriptInterface

import com.melberix.boxtool.NoProguard
import com.melberix.boxtool.status.BoxStatus

import org.json.JSONObject

/**
 * description: 接收js
 */
class JsReceiver : NoProguard {

    /**
     * Single slot: setting a listener replaces the previous one, and removing it makes later
     * messages produce no callback.
     */
    private var boxLoadingStatusListener: ((BoxStatus) -> Unit)? = null

    /**
     * The annotation makes this method callable from page script once the object is exposed to a
     * WebView.
     */
    @JavascriptInterface
    fun onMobileBoxStatusChange(msg: Any) {
        // Anything other than a JSONObject, such as a plain string, is dropped without a callback.
        if (msg is JSONObject) {
            try {
                // getString throws when status is missing, and the empty catch swallows that along
                // with anything the listener throws; unknown status values match no branch. In
                // none of these cases is a status delivered.
                when (msg.getString("status")) {
                    "started" -> {
                        boxLoadingStatusListener?.invoke(
                            BoxStatus(
                                454,
                                "Box加载正常"
                            )
                        )
                    }

                    "closed" -> {
                        boxLoadingStatusListener?.invoke(
                            BoxStatus(
                                453,
                                "Box断开连接"
                            )
                        )
                    }

                    "failed" -> {
                        // If "failedReason" is missing, the failure is still sent, with an empty
                        // reason.
                        boxLoadingStatusListener?.invoke(
                            BoxStatus(
                                402,
                                "Box失败:${msg.optString("failedReason")}"
                            )
                        )
                    }

                    "ready" -> {
                        boxLoadingStatusListener?.invoke(
                            BoxStatus(
                                452,
                                "Box渲染中"
                            )
                        )
                    }

                    "interactable" -> {
                        boxLoadingStatusListener?.invoke(
                            BoxStatus(
                                400,
                                "Box渲染成功"
                            )
                        )
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    @JavascriptInterface
    fun notifyTokenExpired(msg: Any) {
        if (msg is JSONObject) {
            try {
                boxLoadingStatusListener?.invoke(
                    BoxStatus(
                        403,
                        msg.getString("token")
                    )
                )
            } catch (e: Exception) {
                // Reached when token is missing; 403 is still reported, built with the
                // single-argument constructor.
                boxLoadingStatusListener?.invoke(
                    BoxStatus(
                        403
                    )
                )
            }
        }
    }

    /**
     * Only the most recently set listener receives statuses.
     */
    fun setBoxLoadingStatusListener(listener: (BoxStatus) -> Unit) {
        this.boxLoadingStatusListener = listener
    }

    fun removeBoxLoadingStatusListener() {
        this.boxLoadingStatusListener = null
    }
}
