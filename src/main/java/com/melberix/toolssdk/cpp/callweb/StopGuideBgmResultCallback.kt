/*
 * Wraps a web-call error's code and message in NativeCallWebResult for an optional listener, and
 * does nothing when the listener is null.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class StopGuideBgmResultCallback(private val result: ((NativeCallWebResult) -> Unit)?) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        result?.invoke(NativeCallWebResult(code, msg))
    }
}
