/*
 * Failure callback that drops the error code and message without logging.
 */
package com.melberix.lunar.coursemodule.utils

object StopWorkFailIgnorer : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
    }
}
