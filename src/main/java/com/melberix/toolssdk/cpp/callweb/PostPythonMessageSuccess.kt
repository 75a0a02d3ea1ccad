/*
 * Maps success to true; the reply string is unused and a null callback is skipped.
 */
package com.melberix.toolssdk.cpp.callweb

class PostPythonMessageSuccess(private val result: ((Boolean) -> Unit)?) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        result?.invoke(true)
    }
}
