/*
 * Wraps the X5 web view so its pages can use the DSBridge protocol. The constructor turns on
 * JavaScript and DOM storage and registers the bridge's interface object under BRIDGE_NAME. The
 * public methods forward to that bridge, which writes its scripts back through runScript.
 */
package cn.melberix.ui.web.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper

import cn.melberix.ui.web.core.JsBridge
import cn.melberix.ui.web.core.OnReturnValue

import com.tencent.smtt.sdk.WebView

/**
 * The X5 web view with the DSBridge JS bridge (see JsBridge).
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
open class X5WebView(context: Context) : WebView(context) {

    private val bridge = JsBridge { script -> runScript(script) }

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        super.addJavascriptInterface(bridge.javascriptInterface, JsBridge.BRIDGE_NAME)
    }

    private fun runScript(script: String) {
        // Bridge calls and replies can come from other threads. Those scripts are posted to the
        // view's queue, so evaluateJavascript runs on the main thread either way, and runs at once
        // when already there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null)
        } else {
            post { evaluateJavascript(script, null) }
        }
    }

    fun addJavascriptObject(obj: Any?, namespace: String?) = bridge.addJavascriptObject(obj, namespace)

    fun removeJavascriptObject(namespace: String?) = bridge.removeJavascriptObject(namespace)

    fun <T> callHandler(name: String, data: Array<Any?>?, handler: OnReturnValue<T>?) =
        bridge.callHandler(name, data, handler)

    fun callHandler(name: String, data: Array<Any?>?) = bridge.callHandler<Any?>(name, data, null)

    fun <T> callHandler(name: String, handler: OnReturnValue<T>?) = bridge.callHandler(name, null, handler)

    fun hasJavascriptMethod(name: String?, callback: OnReturnValue<Boolean>?) =
        bridge.hasJavascriptMethod(name, callback)

    fun hasJavascriptMethodNow(name: String?, callback: OnReturnValue<Boolean>?) =
        bridge.hasJavascriptMethod(name, callback)
}
