/*
 * Root of the Python JS API chain on CppBaseJsApi; its volatile syncResult starts as OK and is
 * visible across threads.
 */
package com.melberix.toolssdk.python.jsobjects

import com.melberix.toolssdk.cpp.jsobjects.objects.CppBaseJsApi
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView

abstract class PythonJsApiBase(private val toolsWebView: IToolsWebView?) : CppBaseJsApi() {

    @Volatile
    var syncResult: String? = "OK"


}
