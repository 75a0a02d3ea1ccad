/*
 * Maps a failure to false for the optional callback; the code and message are dropped.
 */
package com.melberix.toolssdk.cpp.callweb

class PostPythonMessageFailure(private val result: ((Boolean) -> Unit)?) :
    Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        result?.invoke(false)
    }
}
