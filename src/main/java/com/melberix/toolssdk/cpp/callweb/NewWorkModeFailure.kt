/*
 * Reports any failure as false to the optional callback, discarding the code and message.
 */
package com.melberix.toolssdk.cpp.callweb

class NewWorkModeFailure(private val result: ((Boolean) -> Unit)?) : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        result?.invoke(false)
    }
}
