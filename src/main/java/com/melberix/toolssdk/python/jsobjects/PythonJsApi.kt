/*
 * Concrete end of the Python JS API chain, adding only an empty companion object.
 */
package com.melberix.toolssdk.python.jsobjects

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView

class PythonJsApi(private val toolsWebView: IToolsWebView?) : PythonJsApiRecord(toolsWebView) {

    companion object {

    }

}
