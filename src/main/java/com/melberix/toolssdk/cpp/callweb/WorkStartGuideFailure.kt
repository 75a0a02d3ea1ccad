/*
 * Passes the failure code and message as they are in a NativeCallWebResult; a null callback means
 * nothing happens.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class WorkStartGuideFailure(private val result: ((NativeCallWebResult) -> Unit)?) :
    Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        result?.invoke(NativeCallWebResult(p1, p2))
    }
}
