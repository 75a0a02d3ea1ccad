/*
 * Parses the reply with CppOnMessageCallWeb.transResult and hands only its dataFieldSuccess value
 * to the required, non-null callback.
 */
package com.melberix.toolssdk.cpp.callweb

class StartScreenshotSuccess(private val result: (Boolean) -> Unit) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        result(CppOnMessageCallWeb.transResult(p1).dataFieldSuccess)
    }
}
