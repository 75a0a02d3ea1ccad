/*
 * Bridges a web page and native objects in both directions. Page calls enter through one
 * registered entry object, are routed by namespace to a registered object, and are matched by
 * reflection to a method by name and parameter shape. Native calls become JSON and are either
 * queued in callInfoList or evaluated at once, and their callback ids let page replies find the
 * caller's OnReturnValue in handlerMap. The queue exists only until the page sends dsinit; after
 * that it stays null and calls go out directly.
 */
package com.melberix.creativestore.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Nemo runtime's web view, speaking the DSBridge protocol.
 * <p>
 * Page to native: {@code _dsbridge.call("namespace.method", '{"data":..., "_dscbstub":"cb"}')}
 * reaches a {@link JavascriptInterface} method of the object added under that namespace (no
 * namespace: the object added with null). A method taking (Object) answers at once; one taking
 * (Object, CompletionHandler) answers later through the page's callback cb.
 * <p>
 * Native to page: {@link #callHandler} calls {@code window._handleMessageFromNative}; calls made
 * before the page's bridge has said {@code _dsb.dsinit} wait in a queue. The page hands results
 * back through {@code _dsb.returnValue}.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    // Uses a concurrent map because page calls arrive on the WebView's JavaScript bridge thread
    // while objects can be added from the main thread.
    private final Map<String, Object> javaScriptNamespaceInterfaces = new ConcurrentHashMap<>();
    // Holds pending page replies by callback id and is guarded by locking on the map itself, since
    // returnValue runs on the bridge thread.
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    // Non-null means the page has not yet sent dsinit; it is read and replaced only while holding
    // the lock on this.
    private List<String> callInfoList = new ArrayList<>();
    // Incremented for every call, with or without a handler, so each call gets a fresh id.
    private int callID = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Registered through super, so the page reaches every namespace object through this single
        // entry point.
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, BRIDGE_NAME);
        // Puts the protocol's own handlers in the namespace map, so "_dsb.dsinit" goes through the
        // same routing as any other page call.
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    /** Adds object's {@link JavascriptInterface} methods under namespace (null: no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        // Null maps to "", so a method name without a dot finds this object; a null object is
        // ignored and leaves any earlier one in place.
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /** Calls the page's handler method with args; handler gets what the page returns. */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONArray data = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                data.put(arg);
            }
        }
        // Example: the first call gets id 0, and a page reply carrying {"id":0} later finds its
        // handler in handlerMap.
        int id = callID++;
        if (handler != null) {
            synchronized (handlerMap) {
                handlerMap.put(id, handler);
            }
        }
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", id);
            // Sends the arguments as a JSON string of the array, not as a nested array.
            info.put("data", data.toString());
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        String callInfo = info.toString();
        // Checking and adding under the same lock that dispatchStartupQueue uses means no call can
        // be queued after the queue has been drained.
        synchronized (this) {
            if (callInfoList != null) {
                callInfoList.add(callInfo);
                return;
            }
        }
        dispatchJavascriptCall(callInfo);
    }

    private void dispatchJavascriptCall(String callInfo) {
        evaluate("window._handleMessageFromNative(" + callInfo + ")");
    }

    private void evaluate(final String script) {
        // Runs evaluateJavascript directly on the main thread and posts it to the main thread from
        // any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    /** The page's bridge is up: the queued calls go out in order. */
    private void dispatchStartupQueue() {
        List<String> queued;
        synchronized (this) {
            // Swapping in null under the lock means a second dsinit finds nothing to send, and
            // later callHandler calls dispatch directly.
            queued = callInfoList;
            callInfoList = null;
        }
        if (queued != null) {
            for (String info : queued) {
                dispatchJavascriptCall(info);
            }
        }
    }

    private String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            // Starts as a failure, so every early return and every caught exception answer with
            // code -1.
            ret.put("code", -1);
            String namespace = "";
            // Splits at the last dot, so "a.b.c" means namespace "a.b" and method "c".
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                Log.w(TAG, "no Java object for namespace '" + namespace + "'");
                return ret.toString();
            }
            // A null argStr counts as an empty object, which leaves arg and callback null.
            JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
            Object arg = args.has("data") ? args.get("data") : null;
            // Without "_dscbstub" the callback stays null, and reply then sends nothing.
            final String callback = args.optString("_dscbstub", null);
            // Tries the two-parameter form first, so a method name that exists in both shapes
            // always runs asynchronously.
            Method method = find(target.getClass(), methodName, true);
            boolean async = method != null;
            if (method == null) {
                method = find(target.getClass(), methodName, false);
            }
            // Refuses methods without the annotation even when the name and shape match.
            if (method == null || method.getAnnotation(JavascriptInterface.class) == null) {
                Log.w(TAG, "no @JavascriptInterface method " + methodName + " in " + target.getClass().getName());
                return ret.toString();
            }
            method.setAccessible(true);
            if (async) {
                // Code 0 here only says the call started; the result reaches the page later
                // through reply.
                method.invoke(target, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete() {
                        // Sends code 0 without a "data" field.
                        reply(callback, null, true, false);
                    }

                    @Override
                    public void complete(Object retValue) {
                        reply(callback, retValue, true, true);
                    }
                });
                ret.put("code", 0);
            } else {
                Object result = method.invoke(target, arg);
                ret.put("code", 0);
                // Sends a null result as JSON null, so the reply still holds a "data" field.
                ret.put("data", result == null ? JSONObject.NULL : result);
            }
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName, e);
        }
        return ret.toString();
    }

    private static Method find(Class<?> type, String name, boolean async) {
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name)) continue;
            Class<?>[] p = m.getParameterTypes();
            // Returns the first public method whose name and parameter count match; the type of
            // the first parameter is not checked.
            if (async && p.length == 2 && p[1] == CompletionHandler.class) return m;
            if (!async && p.length == 1) return m;
        }
        return null;
    }

    private void reply(String callback, Object value, boolean complete, boolean hasValue) {
        // Page calls made without a callback get no later reply.
        if (callback == null) return;
        try {
            JSONObject data = new JSONObject();
            data.put("code", 0);
            if (hasValue) data.put("data", value == null ? JSONObject.NULL : value);
            // Quotes the payload into a JavaScript string literal, so the page callback receives
            // text, not an object; with complete true the window function is deleted after it
            // runs.
            String script = "try{" + callback + "(" + JSONObject.quote(data.toString()) + ");"
                    + (complete ? "delete window." + callback + ";" : "") + "}catch(e){}";
            evaluate(script);
        } catch (JSONException e) {
            Log.e(TAG, "reply " + callback, e);
        }
    }

    /** The page side of the protocol: bridge start-up and results of native-to-page calls. */
    private class InnerJavascriptInterface {
        @JavascriptInterface
        public boolean hasNativeMethod(Object args) throws JSONException {
            // The page sends an object here, so the routing in call passes its "data" as a
            // JSONObject, which this cast relies on.
            JSONObject json = (JSONObject) args;
            String name = json.getString("name");
            String namespace = "";
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                namespace = name.substring(0, dot);
                name = name.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) return false;
            String type = json.optString("type", "all");
            boolean sync = find(target.getClass(), name, false) != null;
            boolean async = find(target.getClass(), name, true) != null;
            // Type "all" accepts either shape, "asyn" accepts only the callback form, and any
            // other value accepts only the one-argument form.
            return "all".equals(type) ? (sync || async) : "asyn".equals(type) ? async : sync;
        }

        @JavascriptInterface
        public void dsinit(Object args) {
            dispatchStartupQueue();
        }

        @JavascriptInterface
        public void returnValue(Object args) throws JSONException {
            JSONObject json = (JSONObject) args;
            int id = json.getInt("id");
            // A reply without "complete" counts as final and removes the handler; complete false
            // keeps the handler for further values.
            boolean isCompleted = json.optBoolean("complete", true);
            Object data = json.has("data") ? json.get("data") : null;
            OnReturnValue handler;
            synchronized (handlerMap) {
                handler = isCompleted ? handlerMap.remove(id) : handlerMap.get(id);
            }
            if (handler != null) {
                final OnReturnValue h = handler;
                // Turns JSON null into Java null before the handler, which runs on the main
                // thread.
                final Object value = data == JSONObject.NULL ? null : data;
                mainHandler.post(() -> h.onValue(value));
            }
        }
    }
}
