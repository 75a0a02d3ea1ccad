/*
 * The page's call reaches dispatch, which finds a method through findMethod among objects
 * registered by namespace, invokes it by reflection and returns a JSON string with a code and
 * optional data. Two-argument methods get a completion handler that later runs the page's callback
 * stub on the main thread. Native calls made through callHandler are numbered, and their reply
 * handlers stay in returnHandlers until returnValue delivers the answer. pendingCalls is read and
 * written only inside main-thread posts, and holds outgoing calls until dsinit.
 */
package com.melberix.toolssdk.evolving.web.webview

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.dsbridge.CTOnReturnValue
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The native side of the DSBridge protocol, shared by [DWebView] and the X5 [com.melberix.toolssdk.evolving.tbs.CTDSWebView].
 * Pages call `_dsbridge.call("namespace.method", "{data, _dscbstub}")`; a method taking (arg) answers at once,
 * one taking (arg, handler) answers through the callback stub. Native calls reach the page through
 * `window._handleMessageFromNative`, queued until the page's bridge says `dsinit`.
 */
class DSBridge(private val evaluate: (String) -> Unit, private val onClosePage: () -> Unit) {
    /**
     * JavascriptInterface calls run dispatch on a thread separate from the app code that adds or
     * removes objects, hence a concurrent map.
     */
    private val objects = ConcurrentHashMap<String, Any>()
    /**
     * Guarded by synchronizing on the map itself: filled in callHandler and read or removed in
     * returnValue.
     */
    private val returnHandlers = HashMap<Int, CTOnReturnValue<*>>()
    /**
     * Non-null until dsinit; once null, calls are sent to the page straight away.
     */
    private var pendingCalls: MutableList<String>? = ArrayList()
    private var callId = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Added under the name `_dsbridge`. */
    val javascriptInterface = object : Any() {
        @JavascriptInterface
        fun call(methodName: String, argStr: String?): String = dispatch(methodName, argStr)
    }

    /** The bridge's own namespace `_dsb`. */
    private val internalObject = object : Any() {
        @JavascriptInterface
        fun hasNativeMethod(args: Any?): Boolean {
            val json = args as? JSONObject ?: return false
            val name = json.optString("name").trim()
            val type = json.optString("type").trim()
            val found = findMethod(name) ?: return false
            // A two-parameter method counts as asynchronous; "all" matches either kind, so asking
            // "syn" of a two-parameter method gives false.
            val async = found.second.parameterTypes.size == 2
            return type == "all" || (async && type == "asyn") || (!async && type == "syn")
        }

        @JavascriptInterface
        fun closePage(args: Any?) {
            mainHandler.post { onClosePage() }
        }

        @JavascriptInterface
        fun disableJavascriptDialogBlock(args: Any?) {}

        @JavascriptInterface
        fun dsinit(args: Any?) {
            mainHandler.post { flushPendingCalls() }
        }

        @JavascriptInterface
        fun returnValue(args: Any?) {
            val json = args as? JSONObject ?: return
            val id = json.optInt("id")
            // complete defaults to true; progress replies with complete false keep the handler for
            // later values.
            val complete = json.optBoolean("complete", true)
            @Suppress("UNCHECKED_CAST")
            val handler = synchronized(returnHandlers) {
                if (complete) returnHandlers.remove(id) else returnHandlers[id]
            } as CTOnReturnValue<Any?>?
            val data = if (json.has("data")) json.opt("data") else null
            // JSONObject.NULL becomes null, and the handler runs on the main thread.
            handler?.let { mainHandler.post { it.onValue(if (data == JSONObject.NULL) null else data) } }
        }
    }

    init {
        // Registered under "_dsb", so the page's "_dsb.dsinit" or "_dsb.returnValue" reaches these
        // methods through dispatch.
        objects["_dsb"] = internalObject
    }

    fun addJavascriptObject(obj: Any?, namespace: String?) {
        // A null namespace means the default ""; a null object is ignored, and the same namespace
        // replaces the earlier object.
        if (obj != null) objects[namespace ?: ""] = obj
    }

    fun removeJavascriptObject(namespace: String?) {
        objects.remove(namespace ?: "")
    }

    fun callHandler(method: String, args: Array<out Any?>?, handler: CTOnReturnValue<*>?) {
        // The id and its handler are set under one lock so they stay paired; ids start at 1.
        val id = synchronized(returnHandlers) {
            val id = ++callId
            if (handler != null) returnHandlers[id] = handler
            id
        }
        val info = JSONObject()
            .put("method", method)
            .put("callbackId", id)
            .put("data", JSONArray().apply { args?.forEach { put(it) } }.toString())
            .toString()
        // Posting to the main thread orders this call with flushPendingCalls, so a call is either
        // queued before the flush or sent after it.
        mainHandler.post {
            val pending = pendingCalls
            if (pending != null) pending.add(info) else send(info)
        }
    }

    private fun flushPendingCalls() {
        val pending = pendingCalls ?: return
        // Cleared before sending so later calls go direct; a second dsinit returns early.
        pendingCalls = null
        pending.forEach { send(it) }
    }

    private fun send(info: String) {
        evaluate("window._handleMessageFromNative($info)")
    }

    /** "ns.method" or "method" (the default namespace ""); the namespace may itself hold dots. */
    private fun findMethod(methodName: String): Pair<Any, java.lang.reflect.Method>? {
        // The last dot splits the name: "a.b.c" gives namespace "a.b" and method "c".
        val dot = methodName.lastIndexOf('.')
        val namespace = if (dot >= 0) methodName.substring(0, dot) else ""
        val name = methodName.substring(dot + 1)
        val obj = objects[namespace] ?: return null
        val candidates = obj.javaClass.methods.filter { it.name == name && it.parameterTypes.size in 1..2 }
        // A two-parameter overload wins over a one-parameter one with the same name.
        val method = candidates.firstOrNull { it.parameterTypes.size == 2 } ?: candidates.firstOrNull() ?: return null
        return obj to method
    }

    fun dispatch(methodName: String, argStr: String?): String {
        val result = JSONObject().put("code", -1)
        val found = findMethod(methodName)
        if (found == null) {
            Log.e(TAG, "Js bridge called, but can't find a method: $methodName")
            return result.toString()
        }
        val (obj, method) = found
        if (method.getAnnotation(JavascriptInterface::class.java) == null) {
            Log.e(TAG, "Method $methodName is not invoked, since it is not declared with JavascriptInterface annotation")
            return result.toString()
        }
        // A malformed argument string is treated as an empty object, so data is null.
        val args = try {
            JSONObject(argStr ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        val data = args.opt("data").let { if (it == JSONObject.NULL) null else it }
        val callback = args.optString("_dscbstub").ifEmpty { null }
        // Needed to invoke methods declared in non-public classes, such as the anonymous internal
        // object.
        method.isAccessible = true
        return try {
            if (method.parameterTypes.size == 2) {
                // An asynchronous call returns only code 0 here; its value reaches the page later
                // through the callback stub.
                method.invoke(obj, data, completionHandler(callback))
                result.put("code", 0).toString()
            } else {
                result.put("code", 0).put("data", method.invoke(obj, data)).toString()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Call failed: $methodName", e)
            result.toString()
        }
    }

    private fun completionHandler(callback: String?) = object : CTCompletionHandler<Any?> {
        override fun complete(retVal: Any?) = answer(retVal, true)

        override fun complete() = answer(null, true)

        override fun setProgressData(responseData: Any?) = answer(responseData, false)

        private fun answer(value: Any?, complete: Boolean) {
            if (callback == null) return
            val ret = JSONObject().put("code", 0).put("data", value ?: JSONObject.NULL)
            // For stub cb1 and value 5, this builds cb1({"code":0,"data":5}.data); and, once
            // complete, appends delete window.cb1;.
            var script = "$callback($ret.data);"
            if (complete) script += "delete window.$callback;"
            mainHandler.post { evaluate(script) }
        }
    }

    companion object {
        private const val TAG = "DSBridge"
    }
}
