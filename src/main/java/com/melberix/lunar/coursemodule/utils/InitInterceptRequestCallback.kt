/*
 * Serves as the tools SDK WebView interception hook by converting the platform request and
 * returning whatever InterceptRequestHelper produces.
 */
package com.melberix.lunar.coursemodule.utils

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import cn.melberix.ui.web.expand.toCmWebResourceRequest
import com.melberix.lunar.webview.InterceptRequestHelper
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback

class InitInterceptRequestCallback : WebViewShouldInterceptRequestCallback {
    override fun getResponse(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // A null request reaches the helper as null, and the view argument is unused.
        return InterceptRequestHelper.handShouldInterceptRequest(request?.toCmWebResourceRequest())
    }
}
