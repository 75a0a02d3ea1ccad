/*
 * Passes a web-call success string on as NativeCallWebResult with code 2000 to an optional
 * listener.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class StopGuideBgmSuccessCallback(private val result: ((NativeCallWebResult) -> Unit)?) : (String) -> Unit {
    override fun invoke(e: String) {
        result?.invoke(NativeCallWebResult(2000, e))
    }
}
