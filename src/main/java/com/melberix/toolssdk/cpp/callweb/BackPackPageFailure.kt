/*
 * Wraps the failure code and message unchanged in a NativeCallWebResult for the callback; a null
 * callback drops them.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class BackPackPageFailure(private val result: ((NativeCallWebResult) -> Unit)?) :
    Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        result?.invoke(NativeCallWebResult(p1, p2))
    }
}
