/*
 * Tracks one WebView page load and reports its outcome to a PageFinishedListener. Each
 * onPageStarted sets complete to true and rearms the report, a main-frame error clears complete,
 * and the first onPageFinished after that start passes the flag to the listener. Every resource
 * request is first offered to the listener, which may supply a substitute response.
 */
package com.melberix.boxtool.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

open class DsbrigeView(var mFinishedListener: PageFinishedListener?) : WebViewClient() {
    /**
     * Guards against reporting more than once per page start, since onPageFinished can fire
     * several times; onPageStarted resets it.
     */
    private var isMainFrameLoaded = false
    var complete = false

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        e: WebResourceError?
    ) {
        super.onReceivedError(view, request, e)
        //主框架加载出错时标记为未完成
        if (request?.isForMainFrame == true) {
            complete = false
        }
    }


    /**
     * 请求拦截
     *
     * @param view    view
     * @param request 请求
     */
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val response = mFinishedListener?.getResponse(view, request)
        // A null from the listener, or no listener at all after destroy, falls back to the default
        // handling, so the WebView loads the resource itself.
        return response ?: super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Any certificate error cancels the load rather than proceeding.
        handler?.cancel()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        complete = true
        isMainFrameLoaded = false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!isMainFrameLoaded) {
            mFinishedListener?.onPageFinished(complete)
            isMainFrameLoaded = true
        }
    }

    open fun destroy() {
        // After this, requests get default handling and finish reports are dropped.
        mFinishedListener = null
    }
}
