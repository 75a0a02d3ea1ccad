/*
 * Callbacks used by DsbrigeView: one finish report per page start, and per-request substitute
 * responses, where null means load normally.
 */
package com.melberix.boxtool.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface PageFinishedListener {
    fun onPageFinished(complete: Boolean)
    fun getResponse(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse?
}
