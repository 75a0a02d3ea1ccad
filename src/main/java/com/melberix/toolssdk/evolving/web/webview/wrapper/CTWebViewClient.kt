/*
 * Adapts WebViewClient callbacks into a smaller set of abstract hooks for subclasses. Resource
 * requests go first to ctShouldInterceptRequest. For the WebResourceRequest overload only, they
 * then go to an optional external callback, and last to default WebView loading. Load errors, HTTP
 * errors and SSL errors all funnel into ctOnReceivedError, tagged with a string naming the source
 * callback. Page start, page finish and render-process loss each go to their own hook.
 */
package com.melberix.toolssdk.evolving.web.webview.wrapper

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melberix.toolssdk.evolving.web.webview.CTWebResourceResponse
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback

abstract class CTWebViewClient : WebViewClient() {

    /**
     * Returning null lets the request fall through to the next handler. A non-null result is
     * copied field by field into a platform WebResourceResponse.
     */
    abstract fun ctShouldInterceptRequest(uri: Uri?): CTWebResourceResponse?

    abstract fun ctOnPageFinished()

    abstract fun ctOnPageStarted(url: String?)
    abstract fun ctOnReceivedError(
        errorType: String,
        isForMainFrame: Boolean,
        url: String?,
        errorCode: Int?,
        description: String?
    )

    /**
     * Returning true reports the lost render process as handled; false defers to the default
     * handling and its result.
     */
    abstract fun ctOnRenderProcessGone(view: View): Boolean

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail?): Boolean {
        if (ctOnRenderProcessGone(view)) {
            return true
        }
        return super.onRenderProcessGone(view, detail)
    }

    /**
     * 设置外部使用的请求拦截监听
     */
    private var shouldInterceptRequestCallback: WebViewShouldInterceptRequestCallback? = null

    /**
     * Installs the hook that is consulted only after ctShouldInterceptRequest returns null;
     * passing null removes it. Only the WebResourceRequest overload uses it.
     */
    fun setExternalInterceptRequestCallback(callback: WebViewShouldInterceptRequestCallback?) {
        this.shouldInterceptRequestCallback = callback
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        //先走自己的逻辑，返回正常的，直接返回
        val ctResponse = ctShouldInterceptRequest(request.url)
        if (ctResponse != null) {
            return WebResourceResponse(
                ctResponse.mimeType, ctResponse.encoding, ctResponse.statusCode,
                ctResponse.reasonPhrase, ctResponse.responseHeaders, ctResponse.data
            )
        }
        //自己逻辑返回空，再走外部的逻辑
        shouldInterceptRequestCallback?.let {
            val responseInner = it.getResponse(view, request)
            if (responseInner != null) {
                return responseInner
            }
        }
        //外部逻辑返回空，走默认
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Legacy string overload: the URL is parsed for ctShouldInterceptRequest, and the external
     * callback is never consulted here.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        //先走自己的逻辑，返回正常的，直接返回
        val ctResponse = ctShouldInterceptRequest(Uri.parse(url))
        if (ctResponse != null) {
            return WebResourceResponse(
                ctResponse.mimeType, ctResponse.encoding, ctResponse.statusCode,
                ctResponse.reasonPhrase, ctResponse.responseHeaders, ctResponse.data
            )
        } else {
            // With no local response, a missing view or url returns null instead of calling super.
            if (view == null || url == null) {
                ExtLog.dShouldInterceptRequest("空url:${url}")
                return null
            }
        }
        return super.shouldInterceptRequest(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        ExtLog.dLoadResult("webViewClient收到onPageStarted消息,同时调用loadStart")
        // Runs after super, so the subclass sees the event once the base client has handled it.
        ctOnPageStarted(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        ctOnPageFinished()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)

        // errorCode stays null when error is null, and description becomes empty text.
        val errorCode: Int? = error?.errorCode
        val description: String = (error?.description ?: "").toString()
        ctOnReceivedError(
            "onReceivedError",
            request?.isForMainFrame == true,
            request?.url?.toString(),
            errorCode,
            description
        )
    }

    /**
     * 旧版错误回调
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // The old callback carries no request, so isForMainFrame is always passed as false.
        ctOnReceivedError("onReceivedErrorOld", false, failingUrl, errorCode, description)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // A missing response reports -1. For example, a 404 with reason Not Found gives the
        // description "httpError:404,Not Found".
        val statusCode = errorResponse?.statusCode ?: -1
        ctOnReceivedError(
            "onReceivedHttpError",
            request?.isForMainFrame == true,
            request?.url?.toString() ?: "",
            statusCode,
            "httpError:$statusCode,${errorResponse?.reasonPhrase ?: ""}"
        )
    }

    /**
     * SSL证书出现问题，导致无法访问。
     */
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        super.onReceivedSslError(view, handler, error)
        // cancel() stops the load instead of proceeding. The error is then reported with the
        // view's current URL, isForMainFrame false, and primaryError as the code.
        handler?.cancel()
        ctOnReceivedError(
            "onReceivedSslError",
            false,
            view?.url,
            error?.primaryError,
            "SSL发生错误:" + (error?.toString() ?: "")
        )
    }
}
