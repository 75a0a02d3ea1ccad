/*
 * Empty layer linking PythonJsApiLoad to PythonJsApiFile in the JS API chain.
 */
package com.melberix.toolssdk.python.jsobjects

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView

abstract class PythonJsApiWork(private val toolsWebView: IToolsWebView?) : PythonJsApiLoad(toolsWebView) {

}
