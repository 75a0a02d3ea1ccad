/*
 * Posts a named message with data to the web view through CppOnMessageCallWeb. When getWRCppView
 * returns null, nothing is posted and the callback is never called.
 */
package com.melberix.toolssdk.cpp.manager.business.python

import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.manager.business.AIKidsToolsManagerBiz

abstract class PythonToolsManagerBase: AIKidsToolsManagerBiz() {

    fun postPythonMessage(name: String, data: Any?, function: (Boolean?) -> Unit) {
        getWRCppView()?.let { cppWebView ->
            CppOnMessageCallWeb.postPythonMessage(cppWebView, name, data, function)
        }
    }


}
