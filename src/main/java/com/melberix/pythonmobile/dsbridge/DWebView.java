package com.melberix.pythonmobile.dsbridge;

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

/**
 * A WebView with the DSBridge protocol. Pages call {@code _dsbridge.call("namespace.method", "{data, _dscbstub}")}:
 * a method taking (arg) answers at once, one taking (arg, CompletionHandler) answers through the callback stub.
 * Native calls reach the page through {@code window._handleMessageFromNative}, queued until the page's bridge
 * says {@code dsinit}.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class DWebView extends WebView {
    private static final String TAG = "DWebView";

    private final Map<String, Object> objects = new HashMap<>();
    private final Map<Integer, OnReturnValue<Object>> returnHandlers = new HashMap<>();
    private List<String> pendingCalls = new ArrayList<>();
    private int callId = 0;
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
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return dispatch(methodName, argStr);
            }
        }, "_dsbridge");
        objects.put("_dsb", new InternalObject());
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) objects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        objects.remove(namespace == null ? "" : namespace);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public void callHandler(String method, Object[] args, OnReturnValue<Object> handler) {
        int id;
        synchronized (returnHandlers) {
            id = ++callId;
            if (handler != null) returnHandlers.put(id, handler);
        }
        JSONArray data = new JSONArray();
        if (args != null) for (Object arg : args) data.put(arg);
        String info;
        try {
            info = new JSONObject().put("method", method).put("callbackId", id).put("data", data.toString()).toString();
        } catch (JSONException e) {
            return;
        }
        mainHandler.post(() -> {
            if (pendingCalls != null) pendingCalls.add(info);
            else send(info);
        });
    }

    private void send(String info) {
        evaluateJavascript("window._handleMessageFromNative(" + info + ")", null);
    }

    private Object[] findMethod(String methodName) {
        int dot = methodName.lastIndexOf('.');
        String namespace = dot >= 0 ? methodName.substring(0, dot) : "";
        String name = methodName.substring(dot + 1);
        Object object = objects.get(namespace);
        if (object == null) return null;
        Method single = null;
        for (Method method : object.getClass().getMethods()) {
            if (!method.getName().equals(name)) continue;
            int count = method.getParameterTypes().length;
            if (count == 2) return new Object[]{object, method};
            if (count == 1) single = method;
        }
        return single == null ? null : new Object[]{object, single};
    }

    private String dispatch(String methodName, String argStr) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", -1);
            Object[] found = findMethod(methodName);
            if (found == null) {
                Log.e(TAG, "Js bridge called, but can't find a method: " + methodName);
                return result.toString();
            }
            Method method = (Method) found[1];
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                Log.e(TAG, "Method " + methodName + " is not invoked, since it is not declared with JavascriptInterface annotation");
                return result.toString();
            }
            JSONObject args;
            try {
                args = new JSONObject(argStr == null ? "{}" : argStr);
            } catch (JSONException e) {
                args = new JSONObject();
            }
            Object data = args.opt("data");
            if (data == JSONObject.NULL) data = null;
            String callback = args.optString("_dscbstub", null);
            method.setAccessible(true);
            if (method.getParameterTypes().length == 2) {
                method.invoke(found[0], data, new Answer(callback));
                result.put("code", 0);
            } else {
                Object ret = method.invoke(found[0], data);
                result.put("code", 0).put("data", ret);
            }
        } catch (Exception e) {
            Log.e(TAG, "Call failed: " + methodName, e);
        }
        return result.toString();
    }

    private class Answer implements CompletionHandler<Object> {
        private final String callback;

        Answer(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retVal) {
            answer(retVal, true);
        }

        @Override
        public void complete() {
            answer(null, true);
        }

        @Override
        public void setProgressData(Object responseData) {
            answer(responseData, false);
        }

        private void answer(Object value, boolean complete) {
            if (callback == null || callback.isEmpty()) return;
            String ret;
            try {
                ret = new JSONObject().put("code", 0).put("data", value == null ? JSONObject.NULL : value).toString();
            } catch (JSONException e) {
                return;
            }
            String script = callback + "(" + ret + ".data);" + (complete ? "delete window." + callback + ";" : "");
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    private class InternalObject {
        @JavascriptInterface
        public boolean hasNativeMethod(Object args) {
            if (!(args instanceof JSONObject)) return false;
            JSONObject json = (JSONObject) args;
            Object[] found = findMethod(json.optString("name").trim());
            if (found == null) return false;
            String type = json.optString("type").trim();
            boolean async = ((Method) found[1]).getParameterTypes().length == 2;
            return type.equals("all") || (async && type.equals("asyn")) || (!async && type.equals("syn"));
        }

        @JavascriptInterface
        public void closePage(Object args) {
            mainHandler.post(() -> {
                if (getContext() instanceof android.app.Activity) ((android.app.Activity) getContext()).finish();
            });
        }

        @JavascriptInterface
        public void disableJavascriptDialogBlock(Object args) {
        }

        @JavascriptInterface
        public void dsinit(Object args) {
            mainHandler.post(() -> {
                List<String> pending = pendingCalls;
                if (pending == null) return;
                pendingCalls = null;
                for (String info : pending) send(info);
            });
        }

        @JavascriptInterface
        public void returnValue(Object args) {
            if (!(args instanceof JSONObject)) return;
            JSONObject json = (JSONObject) args;
            int id = json.optInt("id");
            boolean complete = json.optBoolean("complete", true);
            OnReturnValue<Object> handler;
            synchronized (returnHandlers) {
                handler = complete ? returnHandlers.remove(id) : returnHandlers.get(id);
            }
            Object data = json.opt("data");
            Object value = data == JSONObject.NULL ? null : data;
            if (handler != null) mainHandler.post(() -> handler.onValue(value));
        }
    }
}
