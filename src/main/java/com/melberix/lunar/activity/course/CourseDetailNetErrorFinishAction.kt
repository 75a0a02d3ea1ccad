/*
 * When called, it finishes the course detail activity it holds, for use as a network error
 * callback.
 */
package com.melberix.lunar.activity.course

internal class CourseDetailNetErrorFinishAction(activity: CourseDetailActivity) : () -> Unit {

    private var activity: CourseDetailActivity

    override fun invoke() {
        activity.finish()
    }

    init {
        this.activity = activity
    }
}
