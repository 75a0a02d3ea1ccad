/*
 * Adapts DWebView to ICTWebView: user-agent reads and writes go straight to its settings, it
 * returns itself as the view, and it reports false for both X5 checks.
 */
package com.melberix.toolssdk.evolving.web.webview.wrapper

import android.content.Context
import android.view.View
import com.melberix.toolssdk.evolving.web.webview.DWebView
import com.melberix.toolssdk.evolving.web.webview.ICTWebView

class CTDWebView(context: Context) : DWebView(context), ICTWebView {

    override fun getSettingsUA(): String {
        return settings.userAgentString
    }

    override fun setSettingsUA(ua: String) {
        settings.userAgentString = ua
    }

    override fun getThisView(): View {
        return this
    }

    /**
     * 是否是X5的内核，false
     */
    override fun isX5Core(): Boolean {
        return false
    }

    /**
     * 是否是X5的webview  false
     */
    override fun isX5WebView(): Boolean {
        return false
    }
}
