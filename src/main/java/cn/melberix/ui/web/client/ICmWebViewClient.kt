/*
 * Declares the page callbacks an engine adapter forwards: page start and finish, URL override,
 * request interception, three kinds of error, and loss of the render process.
 */
package cn.melberix.ui.web.client

import android.graphics.Bitmap
import android.webkit.WebResourceResponse

import cn.melberix.ui.web.expand.CmWebResourceRequest
import cn.melberix.ui.web.expand.ReceiveWebError
import cn.melberix.ui.web.inter.IMelberixWeb

/**
 * Callbacks take IMelberixWeb and Cm* models instead of system or X5 types, so one implementation
 * serves both engines.
 */
interface ICmWebViewClient {
    fun onPageStarted(web: IMelberixWeb?, url: String?, favicon: Bitmap?)
    fun onPageFinished(web: IMelberixWeb?, url: String?)
    /**
     * The nullable Boolean lets an implementation return null as well as true or false.
     */
    fun shouldOverrideUrlLoading(web: IMelberixWeb?, url: String?): Boolean?
    fun shouldInterceptRequest(
        web: IMelberixWeb?,
        request: CmWebResourceRequest?
    ): WebResourceResponse?

    fun onReceivedError(web: IMelberixWeb?, errorResponse: ReceiveWebError?)
    /**
     * HTTP errors use ReceiveWebError, the same model as onReceivedError, so one handler shape
     * covers both.
     */
    fun onReceivedHttpError(web: IMelberixWeb?, errorResponse: ReceiveWebError?)
    fun onReceivedSslError(web: IMelberixWeb?, error: String?)
    /**
     * The nullable Boolean return allows null besides true and false.
     */
    fun onRenderProcessGone(web: IMelberixWeb?): Boolean?
}
