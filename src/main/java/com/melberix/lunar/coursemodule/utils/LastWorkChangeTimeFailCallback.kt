/*
 * Forwards only the failure message, turning null into an empty string, and drops the code.
 */
package com.melberix.lunar.coursemodule.utils

class LastWorkChangeTimeFailCallback(private val onFail: ((msg: String) -> Unit)?) : (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        onFail?.invoke(msg.orEmpty())
    }
}
