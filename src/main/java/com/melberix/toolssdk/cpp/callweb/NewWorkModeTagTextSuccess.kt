/*
 * Signals true on success; the reply string is ignored and a null callback skips it.
 */
package com.melberix.toolssdk.cpp.callweb

class NewWorkModeTagTextSuccess(private val result: ((Boolean) -> Unit)?) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        result?.invoke(true)
    }
}
