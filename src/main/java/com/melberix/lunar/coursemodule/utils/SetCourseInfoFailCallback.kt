/*
 * Forwards an error code and message unchanged to an optional failure callback, and does nothing
 * when that callback is null.
 */
package com.melberix.lunar.coursemodule.utils

class SetCourseInfoFailCallback(
    private val failResult: ((Int, String) -> Unit)?
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        failResult?.invoke(errorCode, errorMessage)
    }
}
