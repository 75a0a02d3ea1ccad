/*
 * Hands all bridge work to a DSBridge. The bridge runs scripts through this view's
 * evaluateJavascript and, on closePage, finishes the hosting activity. Its JavaScript interface
 * object is registered under the name the page calls.
 */
package com.melberix.toolssdk.evolving.tbs

import android.annotation.SuppressLint
import android.content.Context
import com.melberix.toolssdk.dsbridge.CTOnReturnValue
import org.json.JSONObject
import com.melberix.toolssdk.evolving.web.webview.DSBridge
import com.melberix.toolssdk.evolving.web.webview.ICTDSWebView
import com.tencent.smtt.sdk.WebView

/**
 * The X5 (TBS) WebView with the DSBridge protocol ([DSBridge]), as [com.melberix.toolssdk.evolving.web.webview.DWebView]
 * is for the system WebView.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
open class CTDSWebView(context: Context) : WebView(context), ICTDSWebView {
    /**
     * The close action finishes the activity only when the view's context is an Activity;
     * otherwise it does nothing.
     */
    private val bridge = DSBridge({ evaluateJavascript(it, null) }, { (context as? android.app.Activity)?.finish() })

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Goes to the super method directly to register the bridge's entry object.
        super.addJavascriptInterface(bridge.javascriptInterface, "_dsbridge")
    }

    override fun addJavascriptObject(obj: Any?, namespace: String?) = bridge.addJavascriptObject(obj, namespace)

    override fun removeJavascriptObject(namespace: String?) = bridge.removeJavascriptObject(namespace)

    override fun callHandler(method: String, args: Array<out Any?>?) = bridge.callHandler(method, args, null)

    override fun callHandler(method: String, args: Array<out Any?>?, handler: CTOnReturnValue<JSONObject>?) =
        bridge.callHandler(method, args, handler)

    /**
     * Asks the page's bridge through its internal _hasJavascriptMethod handler; the answer reaches
     * the handler when the page replies.
     */
    fun hasJavascriptMethod(namespace: String?, handler: CTOnReturnValue<Boolean>?) =
        bridge.callHandler("_hasJavascriptMethod", arrayOf(namespace), handler)
}
