package com.melberix.pythonmobile.callback

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebViewInterceptCallback {

    /**
     * May return null, so an implementation does not have to supply a response.
     */
    fun call(view: WebView, request: WebResourceRequest): WebResourceResponse?
}
