/*
 * Reports a preset word failure as false with the error message, or with an empty string when the
 * message is null.
 */
package com.melberix.lunar.coursemodule.utils

class SetPresetWordFail(
    private val result: ((Boolean, String) -> Unit)?
) : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, error: String?) {
        result?.invoke(false, error ?: "")
    }
}
