/*
 * Success yields a NativeCallWebResult with the fixed code 2000 and the raw reply string, which
 * transResult never parses here.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class WorkCloseGuideSuccess(private val result: ((NativeCallWebResult) -> Unit)?) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        result?.invoke(NativeCallWebResult(2000, p1))
    }
}
