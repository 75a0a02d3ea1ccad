/*
 * Wraps the failure code and message unchanged in a NativeCallWebResult for the callback; with no
 * callback set, the failure is dropped.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class WorkCloseGuideFailure(private val result: ((NativeCallWebResult) -> Unit)?) :
    Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        result?.invoke(NativeCallWebResult(p1, p2))
    }
}
