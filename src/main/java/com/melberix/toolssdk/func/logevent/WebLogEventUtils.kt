/*
 * Maps WebView and JS-bridge failures onto named events sent through
 * ToolSDKLogEventUtils.sendEventMultiple. A null ctType or url is replaced with "empty", so the
 * extra property is always present.
 */
package com.melberix.toolssdk.func.logevent

object WebLogEventUtils {

    /**
     * [js]超时
     */
    fun timeout(failReason: String?, ctType: String?) {
        // The three JS-bridge methods differ only in their event name, and none of them sends a
        // collection report.
        ToolSDKLogEventUtils.sendEventMultiple(
            "ct_sdk_nativetojs_timeout", false, failReason,
            map = mapOf("ct_type" to (ctType ?: "empty")),
            needReport = false,
        )
    }

    /**
     * [js]错误
     */
    fun error(failReason: String?, ctType: String?) {
        ToolSDKLogEventUtils.sendEventMultiple(
            "ct_sdk_nativetojs_error", false, failReason,
            map = mapOf("ct_type" to (ctType ?: "empty")),
            needReport = false,
        )
    }

    /**
     * js异常
     */
    fun exception(failReason: String?, ctType: String?) {
        ToolSDKLogEventUtils.sendEventMultiple(
            "ct_sdk_js_to_native_exception", false, failReason,
            map = mapOf("ct_type" to (ctType ?: "empty")),
            needReport = false,
        )
    }

    /**
     * 渲染进程崩溃
     */
    fun renderGone(url: String?) {
        // Always a failure with a fixed reason string, and it is also sent to the collection
        // report.
        ToolSDKLogEventUtils.sendEventMultiple(
            "ct_sdk_webview_render_gone",
            false,
            "渲染进程崩溃",
            map = mapOf("url" to (url ?: "empty")),
            needReport = true
        )
    }

    /**
     * 预加载
     */
    fun preload(isSuccess: Boolean, url: String?, failReason: String?) {
        // The only method here that can log a success; failReason is passed through as given.
        ToolSDKLogEventUtils.sendEventMultiple(
            "ct_sdk_webview_preload",
            isSuccess,
            failReason,
            map = mapOf("url" to (url ?: "empty")),
            needReport = true
        )
    }
}
