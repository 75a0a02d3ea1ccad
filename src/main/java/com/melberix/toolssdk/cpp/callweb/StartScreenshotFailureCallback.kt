/*
 * Turns any web-call error into a false result, ignoring the error code and message.
 */
package com.melberix.toolssdk.cpp.callweb

/**
 * 调用web端startScreenshot失败的回调
 */
class StartScreenshotFailureCallback(private val result: (result: Boolean) -> Unit) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMsg: String) {
        // 失败
        result.invoke(false)
    }
}
