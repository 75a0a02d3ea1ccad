/*
 * Builds a NativeCallWebResult from the fixed code 2000 and the unparsed reply string for the
 * optional callback.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class WorkStartGuideSuccess(private val result: ((NativeCallWebResult) -> Unit)?) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        result?.invoke(NativeCallWebResult(2000, p1))
    }
}
