/*
 * Forwards async message posts to PostMessageManagerImpl and adapts its nullable callback values.
 * A null response or error message becomes an empty string before success or fail runs.
 */
package com.melberix.toolssdk.utils

import com.melberix.toolssdk.cpp.view.interfaces.ICTWebViewCallHandler
import com.melberix.toolssdk.evolving.android.callweb.PostMessageManagerImpl
import com.melberix.toolssdk.model.dsbridge.MessageOptions

class CppPostMessageManager {
    companion object CppPostMessageCompanion{
        val delegate = PostMessageManagerImpl
        fun <T> postNekoAsyncMessageEvent(
            toolsWebView: ICTWebViewCallHandler,
            toolsEvent: MessageOptions<T>,
            success: (responseData: String) -> Unit,
            fail: (code: Int, message: String) -> Unit
        ) {
            delegate.postNekoAsyncMessageEvent(toolsWebView, toolsEvent, { success(it ?: "") }, { code, msg -> fail(code, msg ?: "") })
        }
    }
}
