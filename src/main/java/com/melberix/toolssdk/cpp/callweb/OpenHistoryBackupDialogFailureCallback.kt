/*
 * Wraps the failure code and message into a NativeCallWebResult, so the caller sees failures
 * through the same result type.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class OpenHistoryBackupDialogFailureCallback(private val result: ((NativeCallWebResult?) -> Unit)?) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        result?.invoke(NativeCallWebResult(code, message))
    }
}
