package com.melberix.toolssdk

import android.content.Intent
import android.os.Looper
import com.melberix.backend.Backend
import com.melberix.toolssdk.activity.codelab.CTCodeLabActivity
import com.melberix.toolssdk.fragment.codelab.CodeLabWebFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Plays a tool's page inside a host's web view: calls the objects the host registered on the bridge the way
 * dsbridge's script does (`_dsbridge.call`, from the JS thread) and reads what the host sends back.
 */
class ToolPage(val web: WebView) {
    private val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")

    /** Runs the main thread (and its clock) until the condition holds. */
    fun await(what: String, millis: Long = 300_000, condition: () -> Boolean) =
        awaitMain("$what; the page last got: $lastScript", millis, condition)

    /** The page calls `method` with `data`; `callback` names the page's callback for an asynchronous method. */
    fun call(method: String, data: Any?, callback: String? = null): JSONObject {
        val invoke = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
        invoke.isAccessible = true
        val args = JSONObject().put("data", data ?: JSONObject.NULL)
        if (callback != null) args.put("_dscbstub", callback)
        val pending = Executors.newSingleThreadExecutor().submit<String> { invoke.invoke(bridge, method, args.toString()) as String }
        await("the bridge call $method") { pending.isDone }
        return JSONObject(pending.get(10, TimeUnit.SECONDS))
    }

    val lastScript: String? get() = shadowOf(web).lastEvaluatedJavascript

    /** Every script the host has run in the page (the test runs with the [ScriptWebView] shadow). */
    val scripts: List<String> get() = Shadow.extract<ScriptWebView>(web).scripts

    /** What the host answered to the page's callback `callback` (`cb({code, data}.data)`), waiting for it. */
    fun answer(callback: String, millis: Long = 300_000): Any? {
        await("the answer to $callback", millis) { scripts.any { it.startsWith("$callback(") } }
        val script = scripts.last { it.startsWith("$callback(") }
        val ret = JSONObject(script.substring(callback.length + 1, script.lastIndexOf(".data)")))
        return ret.opt("data").takeIf { it != JSONObject.NULL }
    }

    /** The host's answer to `callback`, a JSON text. */
    fun answerJson(callback: String, millis: Long = 300_000) = JSONObject(answer(callback, millis).toString())

    /** The page's bridge is ready: the host's queued calls reach it. */
    fun ready() {
        call("_dsb.dsinit", null)
    }

    /** The host's calls into the page (callHandler). */
    fun nativeCalls(): List<JSONObject> {
        shadowOf(Looper.getMainLooper()).idle()
        return scripts.filter { it.startsWith("window._handleMessageFromNative(") }
            .map { JSONObject(it.substringAfter("window._handleMessageFromNative(").removeSuffix(")")) }
    }

    /** The host's last call of `method` into the page, waiting for it. */
    fun nativeCall(method: String): JSONObject {
        await("the host to call $method") { nativeCalls().any { it.getString("method") == method } }
        return nativeCalls().last { it.getString("method") == method }
    }

    /** The page answers the host's call `id`. */
    fun returns(id: Int, data: Any?) {
        call("_dsb.returnValue", JSONObject().put("id", id).put("data", data ?: JSONObject.NULL))
    }

    companion object {
        init {
            // The hosts' HTTP clients take the JVM's proxy when they are first built: the backend stand-in goes first.
            Backend.start()
        }

        /**
         * A tool in a host as the app opens one: the Code Lab container (the C++ tools host with every bridge
         * object registered), its page ready and configured.
         */
        fun openTool(token: String = "tok-1"): Pair<ActivityController<CTCodeLabActivity>, ToolPage> {
            val intent = Intent(RuntimeEnvironment.getApplication(), CTCodeLabActivity::class.java)
                .putExtra(CodeLabWebFragment.BUNDLE_KEY_TEST_URL, "https://codelab.example/test")
                .putExtra(CodeLabWebFragment.BUNDLE_KEY_TOKEN, token)
            val activity = Robolectric.buildActivity(CTCodeLabActivity::class.java, intent).setup()
            val page = ToolPage(findWebView(activity.get().window.decorView)!!)
            page.ready()
            page.call("syncInternal.on", JSONObject().put("name", "CONFIG_SDK").put("value", JSONObject().put("status", 2000)))
            return activity to page
        }

        fun findWebView(root: View): WebView? {
            if (root is WebView) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) findWebView(root.getChildAt(i))?.let { return it }
            return null
        }

        fun args(call: JSONObject) = JSONArray(call.getString("data"))
    }
}

/** Runs the main thread (and its clock) until the condition holds. */
fun awaitMain(what: String, millis: Long = 300_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
