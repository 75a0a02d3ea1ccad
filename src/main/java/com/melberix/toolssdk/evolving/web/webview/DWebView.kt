/*
 * Gives the system WebView the ICTDSWebView calls by handing each one to a single DSBridge.
 * Registered objects and calls into the page go through it. The bridge gets back a way to run
 * script in this view and a way to finish the hosting Activity.
 */
package com.melberix.toolssdk.evolving.web.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import com.melberix.toolssdk.dsbridge.CTOnReturnValue
import org.json.JSONObject

/**
 * The system WebView with the DSBridge protocol ([DSBridge]): JS objects by namespace and calls into the page.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
open class DWebView(context: Context) : WebView(context), ICTDSWebView {
    /**
     * Script runs with no result callback. The finish action does nothing when the context is not
     * an Activity.
     */
    private val bridge = DSBridge({ evaluateJavascript(it, null) }, { (context as? android.app.Activity)?.finish() })

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The bridge's own interface is what the page sees, under the name _dsbridge.
        super.addJavascriptInterface(bridge.javascriptInterface, "_dsbridge")
    }

    override fun addJavascriptObject(obj: Any?, namespace: String?) = bridge.addJavascriptObject(obj, namespace)

    override fun removeJavascriptObject(namespace: String?) = bridge.removeJavascriptObject(namespace)

    override fun callHandler(method: String, args: Array<out Any?>?) = bridge.callHandler(method, args, null)

    override fun callHandler(method: String, args: Array<out Any?>?, handler: CTOnReturnValue<JSONObject>?) =
        bridge.callHandler(method, args, handler)

    /**
     * Asks the page, through its _hasJavascriptMethod handler, about the given namespace. The
     * handler gets the page's Boolean answer.
     */
    fun hasJavascriptMethod(namespace: String?, handler: CTOnReturnValue<Boolean>?) =
        bridge.callHandler("_hasJavascriptMethod", arrayOf(namespace), handler)
}
