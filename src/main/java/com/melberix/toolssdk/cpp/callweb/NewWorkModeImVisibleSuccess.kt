/*
 * Reports success as true, ignoring the reply string; a null callback does nothing.
 */
package com.melberix.toolssdk.cpp.callweb

class NewWorkModeImVisibleSuccess(private val result: ((Boolean) -> Unit)?) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        result?.invoke(true)
    }
}
