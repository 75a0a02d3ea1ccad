/*
 * Lets the back key step back through WebView history when backToLast is set and a webView has
 * been assigned. Otherwise the key falls through to default handling.
 */
package com.callera.cutils.base.activity

import android.view.KeyEvent
import android.webkit.WebView

open class CBaseWebViewActivity : CBaseActivity() {

    lateinit var webView: WebView
    /**
     * This is off by default, so back is not intercepted until a subclass enables it.
     */
    var backToLast = false
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Subclasses may never assign a WebView
            if (::webView.isInitialized) {
                if (webView.canGoBack().and(backToLast)) {
                    webView.goBack()
                    // Returning true marks the key as handled.
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
