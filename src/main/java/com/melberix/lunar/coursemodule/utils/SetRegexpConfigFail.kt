/*
 * Reports a regexp config failure as false plus the message, putting an empty string in place of a
 * null one.
 */
package com.melberix.lunar.coursemodule.utils

class SetRegexpConfigFail(
    private val result: ((Boolean, String) -> Unit)?
) : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, error: String?) {
        result?.invoke(false, error ?: "")
    }
}
