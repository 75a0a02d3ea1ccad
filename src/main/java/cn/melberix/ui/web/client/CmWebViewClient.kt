/*
 * Gives subclasses no-op defaults for the page-start and error callbacks. Subclasses must still
 * implement onPageFinished, shouldOverrideUrlLoading, shouldInterceptRequest and
 * onRenderProcessGone.
 */
package cn.melberix.ui.web.client

import android.graphics.Bitmap

import cn.melberix.ui.web.expand.ReceiveWebError
import cn.melberix.ui.web.inter.IMelberixWeb

abstract class CmWebViewClient: ICmWebViewClient {
    override fun onPageStarted(web: IMelberixWeb?, url: String?, favicon: Bitmap?) { }
    override fun onReceivedError(web: IMelberixWeb?, e: ReceiveWebError?) { }
    override fun onReceivedHttpError(web: IMelberixWeb?, errorResponse: ReceiveWebError?) { }
    /**
     * The SSL error arrives only as a plain string, not as an engine type.
     */
    override fun onReceivedSslError(web: IMelberixWeb?, error: String?) { }
}
