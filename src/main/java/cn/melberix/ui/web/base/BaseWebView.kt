/*
 * Wraps a WebView around a JsBridge. The bridge's interface is registered under BRIDGE_NAME in
 * init, the bridge's outgoing scripts come back through runScript, and the add, remove, call and
 * check methods forward to it. Setting lifecycleOwner moves the observer from the old owner to the
 * new one. Resume and pause then follow that owner, and its destruction clears the owner and
 * recycles the view into WebViewPool. release takes the view off its parent and clears the page,
 * history and bridge objects.
 */
package cn.melberix.ui.web.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cn.melberix.ui.web.WebViewPool
import cn.melberix.ui.web.core.JsBridge
import cn.melberix.ui.web.core.OnReturnValue

/**
 * The system web view with the DSBridge JS bridge (see JsBridge). Given a lifecycle owner it
 * follows the owner's resume / pause, and goes back to the WebViewPool when the owner is
 * destroyed.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
open class BaseWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * The bridge may produce scripts on any thread; runScript takes them back to the main thread
     * before evaluating.
     */
    private val bridge = JsBridge { script -> runScript(script) }

    /**
     * Namespaces added so far, kept so release can remove each one from the bridge.
     */
    private val namespaces = mutableSetOf<String?>()

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = this@BaseWebView.onResume()
        override fun onPause(owner: LifecycleOwner) = this@BaseWebView.onPause()
        override fun onDestroy(owner: LifecycleOwner) {
            // Clearing the owner goes through the setter, which removes the observer before the
            // view goes back to the pool.
            lifecycleOwner = null
            WebViewPool.getInstance().recycle(this@BaseWebView)
        }
    }

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field?.lifecycle?.removeObserver(lifecycleObserver)
            field = value
            value?.lifecycle?.addObserver(lifecycleObserver)
        }

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The bridge interface is registered at construction, so it exists before any page loads.
        super.addJavascriptInterface(bridge.javascriptInterface, JsBridge.BRIDGE_NAME)
    }

    private fun runScript(script: String) {
        // evaluateJavascript is called on the UI thread; calls from other threads are posted to
        // it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null)
        } else {
            post { evaluateJavascript(script, null) }
        }
    }

    fun addJavascriptObject(obj: Any?, namespace: String?) =
        bridge.addJavascriptObject(obj, namespace).also { namespaces.add(namespace) }

    fun removeJavascriptObject(namespace: String?) = bridge.removeJavascriptObject(namespace)

    fun <T> callHandler(name: String, data: Array<Any?>?, handler: OnReturnValue<T>?) =
        bridge.callHandler(name, data, handler)

    fun callHandler(name: String, data: Array<Any?>?) = bridge.callHandler<Any?>(name, data, null)

    fun <T> callHandler(name: String, handler: OnReturnValue<T>?) = bridge.callHandler(name, null, handler)

    fun hasJavascriptMethod(name: String?, callback: OnReturnValue<Boolean>?) =
        bridge.hasJavascriptMethod(name, callback)

    fun hasJavascriptMethodNow(name: String?, callback: OnReturnValue<Boolean>?) =
        bridge.hasJavascriptMethod(name, callback)

    /**
     * Clears the page, history and bridge objects so the view can be handed out again.
     */
    fun release() {
        (parent as? ViewGroup)?.removeView(this)
        stopLoading()
        bridge.removeJavascriptObject(null)
        // Removes the null namespace and every recorded namespace, then empties the set so a
        // reused view starts with none.
        namespaces.forEach { bridge.removeJavascriptObject(it) }
        namespaces.clear()
        // Blanks the page so a recycled view does not show the previous content.
        loadUrl("about:blank")
        clearHistory()
    }
}
