/*
 * Base client for the X5 WebView that turns the engine's callbacks into a few abstract hooks:
 * renderer loss, request interception, page start and finish, and one error hook. Interception
 * asks the subclass for a CTWebResourceResponse by URI. If one is given, its fields are copied
 * into an X5 WebResourceResponse; otherwise default loading continues. The network, legacy, HTTP
 * and SSL error callbacks all feed ctOnReceivedError with a distinct errorName, so a subclass
 * handles every failure in one place.
 */
package com.melberix.toolssdk.evolving.tbs

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.melberix.toolssdk.evolving.web.webview.CTWebResourceResponse
import com.melberix.toolssdk.utils.ExtLog
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

internal abstract class CTWebViewClientX5 : WebViewClient() {


    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail?
    ): Boolean {

        // If the subclass returns true the loss counts as handled; otherwise the decision is left
        // to the superclass implementation.
        return if (ctOnRenderProcessGone(view)) {
            true
        } else super.onRenderProcessGone(view, detail)
    }


    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // A null result from the hook lets the request fall through to normal loading.
        val res = ctShouldInterceptRequest(request.url)
        res?.let {
            return WebResourceResponse(
                it.mimeType,
                it.encoding,
                it.statusCode,
                it.reasonPhrase,
                it.responseHeaders,
                it.data
            )
        }
        return super.shouldInterceptRequest(view, request)
    }


    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?
    ): WebResourceResponse? {
        // This string-based overload runs the same hook. When no response is supplied, a missing
        // view or url is logged and answered with null instead of being passed to the superclass.
        val res = ctShouldInterceptRequest(Uri.parse(url))
        res?.let {
            return WebResourceResponse(
                it.mimeType,
                it.encoding,
                it.statusCode,
                it.reasonPhrase,
                it.responseHeaders,
                it.data
            )
        }

        return if (view == null || url == null) {
            ExtLog.dShouldInterceptRequest("空url:$url")
            null
        } else super.shouldInterceptRequest(view, url)
    }


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        ExtLog.dLoadResult("webViewClient收到onPageStarted消息,同时调用loadStart")
        ctOnPageStarted(url)
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        ctOnPageFinished()
    }


    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        errorX5: WebResourceError?
    ) {
        super.onReceivedError(view, request, errorX5)
        val error = errorX5?.description?.toString() ?: ""
        // Without a request, the error is reported as not for the main frame and with a null url;
        // a missing description becomes an empty string.
        val isForMainFrame = request?.isForMainFrame ?: false
        val url = request?.url?.toString()
        ctOnReceivedError(
            errorName = "onReceivedError1",
            isMainFrame = isForMainFrame,
            url = url,
            errorCode = errorX5?.errorCode,
            description = error
        )
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        ctOnReceivedError(
            errorName = "onReceivedErrorOld",
            isMainFrame = false,
            url = failingUrl,
            errorCode = errorCode,
            description = description
        )
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        // A missing response gives status -1 and the message "httpError:-1,"; a 404 with reason
        // Not Found gives "httpError:404,Not Found".
        val statusCode = errorResponse?.statusCode ?: -1
        val errMessage =
            "httpError:" + statusCode + "," + (errorResponse?.reasonPhrase
                ?: "")
        val isForMainFrame = request?.isForMainFrame ?: false
        val url = request?.url?.toString()
        ctOnReceivedError(
            errorName = "onReceivedHttpError",
            isMainFrame = isForMainFrame,
            url = url,
            errorCode = statusCode,
            description = errMessage
        )

    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        super.onReceivedSslError(view, handler, error)
        // The handler is cancelled, so the load does not go ahead over the failing connection. The
        // reported url is the WebView's current page, because this callback carries no request.
        handler?.cancel()
        val errMessage = "SSL发生错误:" + (error?.toString() ?: "")
        ctOnReceivedError(
            errorName = "onReceivedSslError",
            isMainFrame = false,
            url = view?.url,
            errorCode = error?.primaryError,
            description = errMessage
        )
    }


    abstract fun ctOnRenderProcessGone(view: View): Boolean


    abstract fun ctShouldInterceptRequest(uri: Uri?): CTWebResourceResponse?

    abstract fun ctOnPageStarted(url: String?)
    abstract fun ctOnPageFinished()

    /**
     * 加载错误时触发
     */
    abstract fun ctOnReceivedError(
        errorName: String?,
        isMainFrame: Boolean,
        url: String?,
        errorCode: Int?,
        description: String?
    )

}
