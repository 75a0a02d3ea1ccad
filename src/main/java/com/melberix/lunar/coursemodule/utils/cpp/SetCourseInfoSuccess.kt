package com.melberix.lunar.coursemodule.utils.cpp

/**
 * Unlike the prompt and task setters, success here is not logged.
 */
object SetCourseInfoSuccess : () -> Unit {
    override fun invoke() {
        // nothing to do on success
    }

}
