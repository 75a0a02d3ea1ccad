/*
 * Adapts CTDSWebView to ICTWebView, reading and writing the user agent through its settings.
 * isX5WebView always returns true, while isX5Core defers to getIsX5Core, so the two answers can
 * differ.
 */
package com.melberix.toolssdk.evolving.tbs

import android.content.Context
import android.view.View
import com.melberix.toolssdk.evolving.web.webview.ICTWebView

open class CTX5WebView(context: Context) : CTDSWebView(context), ICTWebView {
    override fun isX5Core(): Boolean = this.getIsX5Core()

    override fun getSettingsUA(): String = this.settings.userAgentString

    override fun setSettingsUA(ua: String) {
        this.settings.userAgentString = ua
    }

    override fun getThisView(): View = this

    override fun isX5WebView(): Boolean = true


}
