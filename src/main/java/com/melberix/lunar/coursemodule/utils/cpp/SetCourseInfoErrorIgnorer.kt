/*
 * Error handler for setting course info; it discards code and message.
 */
package com.melberix.lunar.coursemodule.utils.cpp

object SetCourseInfoErrorIgnorer : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        // errors are ignored
    }

}
