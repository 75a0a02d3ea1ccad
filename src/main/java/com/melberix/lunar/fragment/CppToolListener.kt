/*
 * Callbacks from a tools web view: load finished with the view, load failed with code and URL, and
 * session events.
 */
package com.melberix.lunar.fragment

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.ToolsEvent

interface CppToolListener {
    fun onCppLoadFinish(webView: IToolsWebView)
    fun onCppLoadFailed(errorCode: Int, url: String?)
    fun onCppSessionEvent(event: ToolsEvent)
}
