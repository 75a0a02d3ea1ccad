/*
 * Reports a keyboard type failure as false; the error code and message are dropped.
 */
package com.melberix.lunar.coursemodule.utils

class SetKeyboardTypeFail(
    private val result: ((Boolean) -> Unit)?
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        result?.invoke(false)
    }
}
