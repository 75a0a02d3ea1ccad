/*
 * A chrome client that ignores titles and custom views and declines file choosers and console
 * messages. It is open, so a subclass can override just the events one page needs.
 */
package com.melberix.lunar.webview

import android.net.Uri
import android.view.View
import cn.melberix.ui.web.client.ICMCustomViewCallback
import cn.melberix.ui.web.client.ICmWebChromeClient
import cn.melberix.ui.web.core.ICmValueCallback
import cn.melberix.ui.web.expand.CmFileChooserParams
import cn.melberix.ui.web.expand.WebConsoleMsg
import cn.melberix.ui.web.inter.IMelberixWeb

open class DsbrigeChromeV2 : ICmWebChromeClient {
    override fun onReceivedTitle(web: IMelberixWeb?, title: String?) {
        // no op
    }

    override fun onShowCustomView(view: View?, callback: ICMCustomViewCallback?) {
        // no op
    }

    override fun onHideCustomView() {
        // no op
    }

    override fun onShowFileChooser(
        web: IMelberixWeb?,
        callback: ICmValueCallback<Array<Uri>>?,
        fileChooserParams: CmFileChooserParams?
    ): Boolean {
        // False reports the chooser as not handled here, and the callback is not kept.
        return false
    }

    /**
     * False leaves console messages to the engine's default handling.
     */
    override fun onConsoleMessage(message: WebConsoleMsg?): Boolean {
        return false
    }
}
