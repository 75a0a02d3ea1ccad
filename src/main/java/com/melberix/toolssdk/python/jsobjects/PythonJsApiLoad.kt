/*
 * Overrides getNameSpace with a fixed value, returned on every call, for the layers built on this
 * one.
 */
package com.melberix.toolssdk.python.jsobjects

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView

abstract class PythonJsApiLoad(private val toolsWebView: IToolsWebView?) : PythonJsApiBase(toolsWebView) {

    override fun getNameSpace(): String {
        return ""
    }
}
