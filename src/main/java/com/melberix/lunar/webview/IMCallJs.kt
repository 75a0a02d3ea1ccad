/*
 * Carries voice-call status between native code and page script in both directions. The page pulls
 * the status through getCallStatus. Native code pushes changes through the companion's
 * onCallStatusChange. Both paths record events through CMLog.
 */
package com.melberix.lunar.webview

import android.webkit.JavascriptInterface

import cn.melberix.ui.web.MelberixWeb

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog

import org.json.JSONObject

open class IMCallJs(@JvmField val impl: IMCallInterface) {
    companion object {

        /**
         * 网页端js协议，回调通话状态
         */
        fun onCallStatusChange(dWebView: MelberixWeb, status: VCStatus) {
            // Pushes the status only when the page has registered this handler; otherwise the
            // missing protocol is logged instead.
            dWebView.currentWebView.hasJavascriptMethodNow("onCallStatusChange") {
                if (it) {
                    dWebView.callHandler(
                        "onCallStatusChange",
                        arrayOf(JSONObject().apply {
                            put("status", status)
                        }.toString())
                    )
                } else {
                    CMLog.createCustomLog().addIndex("event", "onCallStatusChange").commitLogAndException("IMCall", "网页端协议不存在")
                }
            }
        }
    }

    @JavascriptInterface
    fun getCallStatus(arg: Any?): String {
        // A null status from impl is reported as IDLE, so the page always receives a status name.
        val status = impl.getCurrentCallStatus() ?: VCStatus.IDLE
        CMLog.createCustomLog().addIndex("event", "getCallStatus").addIndex("status", status.name).commitLogAndException("IMCall", "接收网页端JS协议")
        return JSONObject().apply {
            put("status", status.name)
        }.toString()
    }
}
