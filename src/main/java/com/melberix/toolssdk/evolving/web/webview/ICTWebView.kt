package com.melberix.toolssdk.evolving.web.webview

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.melberix.toolssdk.dsbridge.CTOnReturnValue

/**
 * 基类接口,对外暴露调用的方法
 *
 * */
interface ICTWebView : ICTDSWebView {

    //当前处于 x5 内核
    val isX5Core : Boolean

    //当前是 x5 WebView
    val isX5WebView : Boolean

    /**
     * The view to attach to layouts. CTWebViewConfig checks the type of the ICTWebView object
     * itself, not this view.
     */
    val thisView : View

    val context : Context

    var settingsUA : String

    var layoutParams : ViewGroup.LayoutParams

    fun loadUrl(url: String)

    fun hasJavascriptMethod(namespace: String?, handler: CTOnReturnValue<Boolean>?)




}
