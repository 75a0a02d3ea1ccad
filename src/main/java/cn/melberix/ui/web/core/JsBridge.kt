/*
 * Dispatches the page's calls to registered native objects by reflection, and runs native calls in
 * the page. The web view's interface object passes each call to call(), which splits the name,
 * finds the target in objects and invokes the matching method; asynchronous results return later
 * through reply. callHandler stores its handler under a fresh id before its script runs. The page
 * answers through the preset "_dsb" object, whose returnValue takes the handler out and calls it
 * on the main thread.
 */
package cn.melberix.ui.web.core

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/**
 * The DSBridge protocol shared by the plain and the X5 web view.
 *
 * Page to native: the page calls `_dsbridge.call("namespace.method", '{"data":…,"_dscbstub":"cb"}')`.
 * The method is looked up on the object added under that namespace ("" when the name has no dot)
 * among its @JavascriptInterface methods: `m(arg)` answers at once (`{"code":0,"data":…}`),
 * `m(arg, CompletionHandler)` answers later by calling `window.cb(…)`. An unknown method answers
 * code -1.
 *
 * Native to page: callHandler runs `window._handleMessageFromNative({callbackId, method, data})`;
 * the page answers through `_dsb.returnValue({id, data, complete})`.
 *
 * @param evaluate runs a script in the page (on the main thread)
 */
class JsBridge(private val evaluate: (String) -> Unit) {

    /**
     * Posts replies and returned values to the main thread.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Keyed by namespace, with "" for unqualified names. Bridge calls read it while add and remove
     * may change it from other threads.
     */
    private val objects = ConcurrentHashMap<String, Any>()
    private val returnHandlers = HashMap<Int, OnReturnValue<Any?>>()
    private var callId = 0

    /** The object the web view registers as `_dsbridge`. */
    val javascriptInterface = object {
        @JavascriptInterface
        fun call(methodName: String?, argStr: String?): String = this@JsBridge.call(methodName, argStr)
    }

    init {
        objects["_dsb"] = InnerJavascriptInterface()
    }

    fun addJavascriptObject(obj: Any?, namespace: String?) {
        // A null object is ignored, and a second object under the same namespace replaces the
        // first.
        if (obj != null) objects[namespace ?: ""] = obj
    }

    fun removeJavascriptObject(namespace: String?) {
        objects.remove(namespace ?: "")
    }

    fun hasJavascriptObject(namespace: String?): Boolean = objects.containsKey(namespace ?: "")

    @Suppress("UNCHECKED_CAST")
    fun <T> callHandler(method: String, args: Array<Any?>?, handler: OnReturnValue<T>?) {
        // The id is taken and the handler stored under one lock before the script runs, so an
        // answer cannot look for a handler that is not yet stored. The first call gets id 1.
        val id = synchronized(returnHandlers) {
            val next = ++callId
            if (handler != null) returnHandlers[next] = handler as OnReturnValue<Any?>
            next
        }
        val data = JSONArray()
        // Values JSONObject.wrap cannot convert become JSON null. The array goes as text, so ("a",
        // 2) is sent as "[\"a\",2]".
        args?.forEach { data.put(JSONObject.wrap(it) ?: JSONObject.NULL) }
        val info = JSONObject()
            .put("callbackId", id)
            .put("method", method)
            .put("data", data.toString())
        evaluate("window._handleMessageFromNative($info)")
    }

    fun hasJavascriptMethod(name: String?, callback: OnReturnValue<Boolean>?) {
        callHandler("_hasJavascriptMethod", arrayOf(name, "all"), callback)
    }

    private fun split(name: String): Pair<String, String> {
        val dot = name.lastIndexOf('.')
        // Splits at the last dot: "a.b.c" gives namespace "a.b" and method "c", and "c" gives
        // namespace "" and method "c".
        return if (dot < 0) "" to name else name.substring(0, dot) to name.substring(dot + 1)
    }

    private fun findMethod(target: Any, name: String): Pair<Method, Boolean>? {
        // Only public methods with the annotation count. One taking a CompletionHandler as its
        // second parameter is asynchronous, one with a single parameter is synchronous, and any
        // other is skipped.
        for (m in target.javaClass.methods) {
            if (m.name != name || !m.isAnnotationPresent(JavascriptInterface::class.java)) continue
            val types = m.parameterTypes
            if (types.size == 2 && types[1] == CompletionHandler::class.java) return m to true
            if (types.size == 1) return m to false
        }
        return null
    }

    internal fun call(methodName: String?, argStr: String?): String {
        val result = JSONObject().put("code", -1)
        if (methodName.isNullOrEmpty()) return result.toString()
        val (namespace, name) = split(methodName)
        val target = objects[namespace]
        val found = target?.let { findMethod(it, name) }
        if (target == null || found == null) {
            Log.w(TAG, "Js bridge called, but can't find a method for $methodName")
            return result.toString()
        }
        // Null or unparsable argument text is read as an empty object, which leaves arg null and
        // callback "".
        val args = runCatching { JSONObject(argStr ?: "{}") }.getOrDefault(JSONObject())
        val arg = if (args.has("data")) args.get("data") else null
        val callback = args.optString("_dscbstub", "")
        val (method, async) = found
        return try {
            if (async) {
                method.invoke(target, arg, object : CompletionHandler<Any?> {
                    override fun complete(retValue: Any?) = reply(callback, retValue, true)
                    override fun complete() = reply(callback, null, true)
                })
                result.put("code", 0).toString()
            } else {
                val ret = method.invoke(target, arg)
                result.put("code", 0).put("data", JSONObject.wrap(ret) ?: JSONObject.NULL).toString()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Call failed: $methodName", e)
            result.toString()
        }
    }

    private fun reply(callback: String, value: Any?, complete: Boolean) {
        if (callback.isEmpty()) return
        val ret = JSONObject().put("code", 0).put("data", JSONObject.wrap(value) ?: JSONObject.NULL)
        // URLEncoder writes spaces as "+", which decodeURIComponent keeps, so "a b" becomes "a+b"
        // and then "a%20b". The encoded text also holds no quote that could end the script's
        // string.
        val encoded = URLEncoder.encode(ret.toString(), "UTF-8").replace("+", "%20")
        val script = StringBuilder("try{$callback(JSON.parse(decodeURIComponent(\"$encoded\")).data);")
        // A finished call removes the page's callback, so later replies for it hit the catch and
        // do nothing.
        if (complete) script.append("delete window.$callback;")
        script.append("}catch(e){};")
        main.post { evaluate(script.toString()) }
    }

    /** The built-in `_dsb` namespace: values returned by the page to callHandler. */
    inner class InnerJavascriptInterface {
        @JavascriptInterface
        fun returnValue(obj: Any?): Any? {
            val json = obj as? JSONObject ?: return null
            val id = json.optInt("id", -1)
            // A missing "complete" counts as true, which removes the handler; false keeps it for
            // further values under the same id.
            val complete = json.optBoolean("complete", true)
            val data = if (json.has("data")) json.get("data") else null
            val handler = synchronized(returnHandlers) {
                if (complete) returnHandlers.remove(id) else returnHandlers[id]
            } ?: return null
            // A JSON null from the page reaches the handler as null.
            main.post { handler.onValue(if (data == JSONObject.NULL) null else data) }
            return null
        }

        @JavascriptInterface
        fun hasNativeMethod(obj: Any?): Boolean {
            val name = (obj as? JSONObject)?.optString("name") ?: return false
            val (namespace, method) = split(name)
            val target = objects[namespace] ?: return false
            return findMethod(target, method) != null
        }
    }

    companion object {
        private const val TAG = "JsBridge"
        const val BRIDGE_NAME = "_dsbridge"
    }
}
