/*
 * Sends plugin messages from native code into a DWebView JavaScript handler named
 * pluginPostMessageAsync and turns each reply into a PluginPostMsgResult for a listener. The web
 * view is held only weakly, so init must come first. Every send silently does nothing once the
 * view is gone or was never set. initPlugin and postPluginMsgAsync differ only in message type and
 * body. Both parse the reply JSON, and on any exception they report a failed result with error
 * type NATIVE_LOAD_ERROR instead of throwing.
 */
package com.melberix.creativestore.jsbridge.plugin;

import com.melberix.creativestore.bean.InitPluginMsg;
import com.melberix.creativestore.dsbridge.DWebView;
import com.melberix.creativestore.dsbridge.OnReturnValue;
import com.melberix.creativestore.jsbridge.bean.PluginPostMsgResult;
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener;
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;

import java.lang.ref.WeakReference;

public class PluginNativeCallJsHelper {
    /**
     * Weak, so this helper does not keep the web view alive; it is null until init is called.
     */
    public WeakReference<DWebView> mWebReference;

    public void init(DWebView webView) {
        mWebReference = new WeakReference<>(webView);
    }

    public final DWebView fetchWebView() {
        // Yields null when init was never called or the view has been garbage-collected.
        return checkWebView() ? mWebReference.get() : null;
    }

    public final boolean checkWebView() {
        return mWebReference != null && mWebReference.get() != null;
    }

    public <T> void pluginPostMessageAsync(String type, String msg, OnReturnValue<T> handler) {
        CreativeLoggerUtil.d("nemolog   pluginPostMessageAsync", type + "\n" + msg);
        DWebView tempWebView = fetchWebView();
        // With no web view the call is dropped and the handler never runs, so the listener
        // receives no result at all.
        if (tempWebView == null) return;
        // The arguments go as a two-element array, message type first and then the body.
        tempWebView.callHandler("pluginPostMessageAsync", new String[]{type, msg}, handler);
    }
    public void initPlugin(String pluginName,String pluginSource, PluginMsgResultListener msgResultListener) {
        InitPluginMsg initPluginMsg = new InitPluginMsg(pluginName,pluginSource);
        // The plugin name and source are wrapped in InitPluginMsg and sent as JSON under the type
        // INIT_PLUGIN.
        pluginPostMessageAsync("INIT_PLUGIN", CreativeGsonUtil.getInstance().toJsonStr(initPluginMsg), new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
                try {
                    // A null retValue makes toString throw, which lands in the catch and is
                    // reported like a parse error.
                    PluginPostMsgResult result = CreativeGsonUtil.getInstance().parseJson(retValue.toString(), PluginPostMsgResult.class);
                    msgResultListener.onResult(result);
                }catch (Exception ex) {
                    //输出错误类型和错误描述
                    PluginPostMsgResult result = new PluginPostMsgResult();
                    result.setIs_success(false);
                    result.setError_type("NATIVE_LOAD_ERROR");
                    result.setError_msg(ex.toString());
                    msgResultListener.onResult(result);
                }
            }
        });
    }

    public void postPluginMsgAsync(String msg, PluginMsgResultListener msgResultListener){
        // msg is passed through unchanged, so callers must supply an already-serialized body.
        pluginPostMessageAsync("POST_MSG_TO_PLUGIN_ASYNC", msg, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
                try {
                    PluginPostMsgResult result = CreativeGsonUtil.getInstance().parseJson(retValue.toString(), PluginPostMsgResult.class);
                    msgResultListener.onResult(result);
                }catch (Exception ex) {
                    PluginPostMsgResult result = new PluginPostMsgResult();
                    result.setIs_success(false);
                    result.setError_type("NATIVE_LOAD_ERROR");
                    result.setError_msg(ex.toString());
                    msgResultListener.onResult(result);
                }
            }
        });
    }
}
