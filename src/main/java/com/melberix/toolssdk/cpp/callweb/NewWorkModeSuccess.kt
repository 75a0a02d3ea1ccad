/*
 * Maps success to true for the optional callback without reading the reply text.
 */
package com.melberix.toolssdk.cpp.callweb

class NewWorkModeSuccess(private val result: ((Boolean) -> Unit)?) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        result?.invoke(true)
    }
}
