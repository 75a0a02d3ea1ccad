/*
 * Calling this factory constructs a new CSLiveView bound to the held course link's context.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSLiveView

@Suppress("ClassName")
internal class CourseLinkViewLiveTeacherViewFactory(private val courseLink: CourseLink) :
    () -> CSLiveView {
    override fun invoke(): CSLiveView = CSLiveView(courseLink.context)
}
