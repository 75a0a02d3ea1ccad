package com.melberix.pythonmobile.callback;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 用于WebView注册拦截器回调
 * Function: WebView请求资源处理回调
 */
public interface WebViewShouldInterceptRequestCallback {
    /**
     * @param webView 发起请求的WebView
     * @param request 请求信息
     */
    WebResourceResponse getResponse(WebView webView, WebResourceRequest request);
}
