/*
 * Failure callback that ignores the error code and message and reports false.
 */
package com.melberix.toolssdk.cpp.callweb

class EndScreenshotFailureCallback(private val result: ((Boolean) -> Unit)?) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        result?.invoke(false)
    }
}
