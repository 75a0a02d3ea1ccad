/*
 * Gives subclasses no-op defaults for the custom view, title and console callbacks.
 * onShowFileChooser has no default here, so every concrete subclass must implement it.
 */
package cn.melberix.ui.web.client

import android.view.View

import cn.melberix.ui.web.expand.WebConsoleMsg
import cn.melberix.ui.web.inter.IMelberixWeb

abstract class CmWebChromeClient : ICmWebChromeClient {
    override fun onHideCustomView() {}
    override fun onShowCustomView(
        view: View?,
        callback: ICMCustomViewCallback?
    ) {
    }

    override fun onReceivedTitle(web: IMelberixWeb?, title: String?) {}
    /**
     * Returns null, which is neither true nor false.
     */
    override fun onConsoleMessage(msg: WebConsoleMsg?): Boolean? {
        return null
    }
}
