/*
 * Concrete JS API object that stores its web view as the overridden base property and keeps one
 * Gson instance for JSON work.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.cpp.view.interfaces.ICppWebView
import com.google.gson.Gson

/**
 * @description 具体JS对象的实现
 */
class CppApplicationJsApi(_toolsWebView: ICppWebView) : CppBaseJsApi() {
    override var toolsWebView: ICppWebView = _toolsWebView
    val gson = Gson()

    companion object
}
