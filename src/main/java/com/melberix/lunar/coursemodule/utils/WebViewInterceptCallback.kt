/*
 * Converts each WebView resource request and lets InterceptRequestHelper decide which response to
 * return.
 */
package com.melberix.lunar.coursemodule.utils

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import cn.melberix.ui.web.expand.toCmWebResourceRequest

import com.melberix.lunar.webview.InterceptRequestHelper
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback

internal class WebViewInterceptCallback : WebViewShouldInterceptRequestCallback {
  override fun getResponse(
    webView: WebView?,
    request: WebResourceRequest?,
  ): WebResourceResponse? {
    // The call uses let rather than ?.let, so a null request still calls
    // handShouldInterceptRequest, passing null.
    return request?.toCmWebResourceRequest().let(InterceptRequestHelper::handShouldInterceptRequest)
  }
}
