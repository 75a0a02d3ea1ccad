/*
 * Converts the raw success payload with CppOnMessageCallWeb.transResult and forwards the
 * NativeCallWebResult to the optional callback.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class OpenHistoryBackupDialogSuccessCallback(private val result: ((NativeCallWebResult?) -> Unit)?) : (String?) -> Unit {
    override fun invoke(data: String?) {
        result?.invoke(CppOnMessageCallWeb.transResult(data))
    }
}
