package com.melberix.lunar.coursemodule.utils

/**
 * Does nothing on success; only failures are forwarded to a caller.
 */
object SetCourseInfoSuccess : () -> Unit {
    override fun invoke() {
        return
    }
}
