/*
 * Reports failure as false; the code and message never reach the callback.
 */
package com.melberix.toolssdk.cpp.callweb

class NewWorkModeTagTextFailure(private val result: ((Boolean) -> Unit)?) : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        result?.invoke(false)
    }
}
