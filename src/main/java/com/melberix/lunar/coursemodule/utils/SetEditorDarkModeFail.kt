/*
 * Reports a dark mode setting failure as false; the error code and message are discarded.
 */
package com.melberix.lunar.coursemodule.utils

class SetEditorDarkModeFail(
    private val result: ((Boolean) -> Unit)?
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        result?.invoke(false)
    }
}
