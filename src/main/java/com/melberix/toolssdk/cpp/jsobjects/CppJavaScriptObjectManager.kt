/*
 * Adds no members of its own: the open class passes its web view, tools view and manager straight
 * to PythonJSObjectManager.
 */
package com.melberix.toolssdk.cpp.jsobjects

import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.web.webview.ICTWebView

open class CppJavaScriptObjectManager(
    webView: ICTWebView,
    toolsWebView: IToolsWebView,
    toolsManager: ICppToolsManager?
) : PythonJSObjectManager(webView, toolsWebView, toolsManager)
