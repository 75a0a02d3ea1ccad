/*
 * Error handler that discards the code and message it receives.
 */
package com.melberix.lunar.coursemodule.utils.cpp

object ButtonLocationErrorIgnorer : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        // errors are ignored
    }

}
