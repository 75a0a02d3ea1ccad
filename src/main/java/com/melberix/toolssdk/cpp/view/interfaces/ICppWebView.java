/*
 * Full web view contract the C++ tool side needs, combining the base, call, state, keyboard,
 * business, Python and post-message interfaces with render-crash and tool-type hooks.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

/**
 * @description C++ 所需的WebView接口
 */
public interface ICppWebView extends ICppWebViewBase, ICppWebViewCallHandler, ICppWebViewMultipleState, ICppWebViewKeyboard, ICppWebViewBiz, ICppWebViewCallHandlerPython, IPosMessageToWebView {

    void webViewClientOnRenderProcessGone(WebView view, RenderProcessGoneDetail detail);

    boolean isToolTypePlayer();

    void setToolType(String toolType);
}

