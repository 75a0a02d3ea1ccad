package com.melberix.toolssdk.cpp.view.interfaces

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView

/**
 * @description C++ 所需的WebView接口
 */
interface ICppWebView : ICppWebViewBase, ICppWebViewCallHandler, ICppWebViewMultipleState,
    ICppWebViewKeyboard, ICppWebViewBiz,
    ICppWebViewCallHandlerPython, IPosMessageToWebView {

    /**
     * Receives the WebViewClient onRenderProcessGone arguments when the web renderer process dies
     * or is killed.
     */
    fun webViewClientOnRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail)
    fun isToolTypePlayer(): Boolean
    fun setToolType(toolType: String)
}
