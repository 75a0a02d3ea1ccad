/*
 * Callback that lets an implementer supply a WebResourceResponse for a WebView request; either
 * argument may be null.
 */
package com.melberix.toolssdk.view

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * WebView拦截请求回调
 */
interface WebViewShouldInterceptRequestCallback {
    fun getResponse(webView: WebView?, request: WebResourceRequest?): WebResourceResponse?
}
