package com.melberix.toolssdk.evolving.tbs

import android.content.Context
import android.view.View
import com.melberix.toolssdk.evolving.web.webview.ICTWebView

open class CTX5WebView(context: Context) : CTDSWebView(context), ICTWebView {
    override val isX5Core: Boolean
        get() = this.getIsX5Core()

    override val settingsUA: String
        get() = this.settings.userAgentString

    override fun setSettingsUA(ua: String) {
        this.settings.userAgentString = ua
    }

    override val thisView: View
        get() = this

    override fun isX5WebView(): Boolean = true


}
