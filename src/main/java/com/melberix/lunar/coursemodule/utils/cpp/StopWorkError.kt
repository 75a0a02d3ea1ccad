/*
 * Error handler for stopping work that ignores both the code and the message.
 */
package com.melberix.lunar.coursemodule.utils.cpp

object StopWorkError : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, message: String?) {
    }
}
