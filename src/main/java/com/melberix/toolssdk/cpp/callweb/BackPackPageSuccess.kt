/*
 * Converts the success string with CppOnMessageCallWeb.transResult and passes that result to the
 * callback when one is set.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

class BackPackPageSuccess(private val result: ((NativeCallWebResult) -> Unit)?) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        result?.invoke(CppOnMessageCallWeb.transResult(p1))
    }
}
