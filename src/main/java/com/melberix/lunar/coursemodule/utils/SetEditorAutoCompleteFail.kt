/*
 * Reports an editor auto-complete setting failure as false, discarding the error code and message.
 */
package com.melberix.lunar.coursemodule.utils

class SetEditorAutoCompleteFail(
    private val result: ((Boolean) -> Unit)?
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        result?.invoke(false)
    }
}
