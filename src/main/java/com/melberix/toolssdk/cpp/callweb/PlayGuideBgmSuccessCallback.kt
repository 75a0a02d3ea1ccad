/*
 * Reports success as a NativeCallWebResult with the fixed code 2000 and the raw message passed
 * through unparsed.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class PlayGuideBgmSuccessCallback(private val result: ((NativeCallWebResult?) -> Unit)?) : (String?) -> Unit {
    override fun invoke(message: String?) {
        result?.invoke(NativeCallWebResult(2000, message))
    }
}
