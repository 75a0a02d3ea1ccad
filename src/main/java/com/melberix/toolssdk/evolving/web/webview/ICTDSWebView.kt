package com.melberix.toolssdk.evolving.web.webview

import com.melberix.toolssdk.dsbridge.CTOnReturnValue

/**
 * 实现dsb接口的dsw 的基类接口
 * */
interface ICTDSWebView {
    /**
     * Objects are registered by namespace, and the same namespace removes them.
     */
    fun addJavascriptObject(obj: Any, namespace: String?)

    fun removeJavascriptObject(namespace: String?)

    fun callHandler(method: String, args: Array<Any?>)

    /**
     * Same call as above, with a handler for the result; handler may be null.
     */
    fun <T> callHandler(
        method: String,
        args: Array<Any?>,
        handler: CTOnReturnValue<T>?
    )


}
