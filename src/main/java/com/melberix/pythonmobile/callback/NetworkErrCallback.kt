package com.melberix.pythonmobile.callback

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest

/**
 * Receives both the failing request and the WebView error it produced.
 */
interface NetworkErrCallback {
    fun errorCallback(request: WebResourceRequest, error: WebResourceError)
}
