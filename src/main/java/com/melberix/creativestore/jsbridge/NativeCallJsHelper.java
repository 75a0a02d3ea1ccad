/*
 * Sends calls from native code into the page's JavaScript through a `DWebView` that is held
 * weakly. `init` must run first; until then, or once the view has been collected, every send
 * quietly does nothing. `postMsg` targets one of two JavaScript handlers with a [type, message]
 * pair. The device helpers serialize a bean to JSON and send it as a single `JSONObject` to a
 * fixed handler name.
 */
package com.melberix.creativestore.jsbridge;

import com.melberix.creativestore.dsbridge.DWebView;
import com.melberix.creativestore.dsbridge.OnReturnValue;
import com.melberix.creativestore.jsbridge.bean.ConnectData;
import com.melberix.creativestore.jsbridge.bean.NotificationReturnData;
import com.melberix.creativestore.jsbridge.bean.PeripheralReturnData;
import com.melberix.creativestore.jsbridge.bean.StateReturnData;
import com.melberix.creativestore.jsbridge.consts.NativeCallJsConst;
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeCallJsHelper {

    /**
     * Held weakly so this helper does not keep the web view alive after its screen is gone.
     */
    public WeakReference<DWebView> mWebReference;

    public void init(DWebView webView) {
        this.mWebReference = new WeakReference<DWebView>(webView);
    }

    /**
     * Returns null when `init` was never called or the view has been collected; every caller
     * checks for that.
     */
    public final DWebView fetchWebView() {
        if (checkWebView()) {
            return mWebReference.get();
        }
        return null;
    }

    public final boolean checkWebView() {
        return mWebReference != null && mWebReference.get() != null;
    }

    /**
     * Defaults to the synchronous "postMessage" handler, with no return-value callback.
     */
    public void postMsg(String type, String message) {
        postMsg(type, message, true, null);
    }

    public <T> void postMsg(String type, String message, boolean syn, OnReturnValue<T> onReturnValue) {
        CreativeLoggerUtil.d("nemolog   postMsg", syn + " " + type + "\n" + message);
        DWebView webView = fetchWebView();
        if (webView == null) {
            return;
        }
        // `syn` picks the JavaScript handler name; the arguments always go as [type, message] in
        // that order.
        webView.callHandler(syn ? "postMessage" : "postMessageAsyn", new String[] { type, message }, onReturnValue);
    }

    public void postDelay(Runnable task, int delayMillisecond) {
        DWebView webView = fetchWebView();
        if (webView == null) {
            return;
        }
        // `View.postDelayed` runs the task on the view's UI thread after the delay. If the view is
        // gone, the task is dropped rather than run.
        webView.postDelayed(task, delayMillisecond);
    }
    
    public final void callHandler(String type, Object data) {
        DWebView webView = fetchWebView();
        if (webView == null) {
            return;
        }
        webView.callHandler(type, new Object[] { data });
    }

    public void peripheral(PeripheralReturnData data) {
        try {
            // The bean goes to a JSON string and then to a `JSONObject`. If that conversion fails,
            // the error is printed and nothing is sent; the three helpers below do the same.
            callHandler(NativeCallJsConst.PERIPHERAL, new JSONObject(CreativeGsonUtil.getInstance().toJsonStr(data)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void notification(NotificationReturnData data) {
        try {
            callHandler(NativeCallJsConst.NOTIFICATION, new JSONObject(CreativeGsonUtil.getInstance().toJsonStr(data)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void disconnect(ConnectData data) {
        try {
            callHandler(NativeCallJsConst.DISCONNECT, new JSONObject(CreativeGsonUtil.getInstance().toJsonStr(data)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void permissionState(StateReturnData data) {
        try {
            callHandler(NativeCallJsConst.PERMISSIONSTATE, new JSONObject(CreativeGsonUtil.getInstance().toJsonStr(data)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
