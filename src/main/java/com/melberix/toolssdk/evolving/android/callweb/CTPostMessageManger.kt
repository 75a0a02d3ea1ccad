/*
 * Gives callers one static entry point for sending requests to a web view through its call
 * handler. Each companion function passes its web view, its arguments and both callbacks unchanged
 * to PostMessageManagerImpl. Each function returns at once, and the outcome arrives later through
 * success or fail. No state is kept beyond the delegate reference, so the functions can be called
 * in any order.
 */
package com.melberix.toolssdk.evolving.android.callweb

import com.melberix.toolssdk.cpp.view.interfaces.ICTWebViewCallHandler
import com.melberix.toolssdk.model.dsbridge.ConfigurationEvent
import com.melberix.toolssdk.model.dsbridge.GetBcmChangeStateResult
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.TargetIframeResult

class CTPostMessageManger {
    companion object {
        //组件是否存在
        fun checkBlockType(
            toolsWebView: ICTWebViewCallHandler,
            blockType: String,
            success: (Boolean) -> Unit,
            fail: (errorCode: Int, errorMsg: String?) -> Unit
        ) {
            // The Boolean handed to success is the message field parsed from the web side's reply,
            // not a check made on this side.
            delegate.checkBlockType(toolsWebView,blockType, success, fail)
        }

        //得到运行目标iframe
        fun getTargetIframe(
            toolsWebView: ICTWebViewCallHandler,
            targetId: String,
            success: (iframe: TargetIframeResult) -> Unit,
            fail: (errorCode: Int, errorMsg: String?) -> Unit
        ) {
            delegate.getTargetIframe(toolsWebView, targetId, success, fail)
        }

        //得到是否改变
        fun getBcmChangeState(
            toolsWebView: ICTWebViewCallHandler,
            success: (isBcmModify: GetBcmChangeStateResult) -> Unit,
            fail: (errorCode: Int, errorMsg: String?) -> Unit
        ) {
            delegate.getBcmChangeState(toolsWebView, success, fail)
        }

        /**
         * 设置菜单栏配置
         */
        fun setLeftBarItemsConfigurations(
            toolsWebView: ICTWebViewCallHandler,
            configuration: ConfigurationEvent,
            success: (data: String?) -> Unit,
            fail: (errorCode: Int, errorMsg: String?) -> Unit
        ) {
            // Unlike the other requests, this one calls the handler's
            // application.setConfigurations method directly rather than going through
            // postAsyncEvent, so success receives the raw reply as a string.
            delegate.setLeftBarItemsConfigurations(toolsWebView,configuration,success,fail)
        }

        /**
         * postMessage异步消息
         */
        fun <T> postNekoAsyncMessageEvent(
            toolsWebView: ICTWebViewCallHandler,
            toolsEvent: MessageOptions<T>,
            success: (data: String?) -> Unit,
            fail: (errorCode: Int, errorMsg: String?) -> Unit
        ) {
            // The whole options object is serialized with Gson, so any payload type T must be one
            // Gson can turn into JSON.
            delegate.postNekoAsyncMessageEvent(toolsWebView,toolsEvent,success,fail)
        }

        /**
         * Refers to the singleton object itself, so every facade call shares one implementation
         * with no per-call state.
         */
        private val delegate = PostMessageManagerImpl
    }
}
