/*
 * Reports any failure as result(false), discarding status and message; a null result is ignored.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal class KeyboardTypeSetFailHandler(private val result: ((Boolean) -> Unit)?) : (Int, String?) -> Unit {
    override fun invoke(status: Int, message: String?) {
        result?.invoke(false)
    }
}
