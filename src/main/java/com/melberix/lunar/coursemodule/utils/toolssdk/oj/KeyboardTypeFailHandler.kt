/*
 * Turns a failure into result(message, false), using an empty string for a null message; status is
 * dropped.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

class KeyboardTypeFailHandler(private val result: ((String, Boolean) -> Unit)?) : (Int, String?) -> Unit {
    override fun invoke(status: Int, message: String?) {
        result?.invoke(message.orEmpty(), false)
    }
}
