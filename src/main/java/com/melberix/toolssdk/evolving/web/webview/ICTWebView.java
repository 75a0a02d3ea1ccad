/*
 * The bridge web view plus the view-side calls the tools make on it: the view itself, its context,
 * user agent, layout params and loading a URL.
 */
package com.melberix.toolssdk.evolving.web.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melberix.toolssdk.dsbridge.CTOnReturnValue;

/**
 * 基类接口,对外暴露调用的方法
 *
 * */
public interface ICTWebView extends ICTDSWebView {

    //当前处于 x5 内核
    boolean isX5Core();

    //当前是 x5 WebView
    boolean isX5WebView();

    View getThisView();

    Context getContext();

    String getSettingsUA();

    void setSettingsUA(String ua);

    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void loadUrl(String url);

    /**
     * Answers through handler rather than by return value, as callHandler does.
     */
    void hasJavascriptMethod(String namespace, CTOnReturnValue<Boolean> handler);
}
