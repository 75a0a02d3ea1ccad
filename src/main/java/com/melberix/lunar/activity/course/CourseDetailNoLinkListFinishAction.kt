/*
 * When called, it finishes the course detail activity it holds, for use when there is no link
 * list.
 */
package com.melberix.lunar.activity.course

internal class CourseDetailNoLinkListFinishAction(activity: CourseDetailActivity) : () -> Unit {

    private var activity: CourseDetailActivity

    override fun invoke() {
        activity.finish()
    }

    init {
        this.activity = activity
    }
}
