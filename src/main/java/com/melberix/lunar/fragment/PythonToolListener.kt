/*
 * Declares the two callbacks a tool listener receives: one when the web view finishes loading, and
 * one for each session event.
 */
package com.melberix.lunar.fragment

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.ToolsEvent

/**
 * description: 工具监听
 *
 */
interface PythonToolListener {
    fun onPyLoadFinish(webView: IToolsWebView)

    fun onPySessionEvent(event: ToolsEvent)
}
