package com.melberix.toolssdk.evolving.web.webview;

import com.melberix.toolssdk.dsbridge.CTOnReturnValue;

import org.json.JSONObject;

/**
 * 实现dsb接口的dsw 的基类接口
 * */
public interface ICTDSWebView {
    /**
     * Objects are registered by namespace, and the same namespace removes them.
     */
    void addJavascriptObject(Object obj, String namespace);

    void removeJavascriptObject(String namespace);

    void callHandler(String method, Object[] args);

    /**
     * Same call as above, with a handler for the page's answer; handler may be null.
     */
    void callHandler(String method, Object[] args, CTOnReturnValue<JSONObject> handler);
}
