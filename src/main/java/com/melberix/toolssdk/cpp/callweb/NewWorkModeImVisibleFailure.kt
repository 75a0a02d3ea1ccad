/*
 * Maps any failure to false for the optional callback; the code and message are discarded.
 */
package com.melberix.toolssdk.cpp.callweb

class NewWorkModeImVisibleFailure(private val result: ((Boolean) -> Unit)?) : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        result?.invoke(false)
    }
}
