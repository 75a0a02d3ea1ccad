/*
 * Reports failure as result(false, message), using an empty string for a null message; status is
 * discarded.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal class PresetWordFailHandler(private val result: ((Boolean, String) -> Unit)?) : (Int, String?) -> Unit {
    override fun invoke(status: Int, message: String?) {
        result?.invoke(false, message.orEmpty())
    }
}
