/*
 * Takes a Throwable and drops it, so invoking this handler has no effect.
 */
package com.melberix.lunar.coursemodule

internal object CourseLinkCourseCompleteAnimInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
