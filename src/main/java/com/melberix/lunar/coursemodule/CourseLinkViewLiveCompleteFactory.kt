/*
 * Acts as a zero-argument function that returns a newly constructed CSShowLiveCompleteView using
 * the course link's context.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSShowLiveCompleteView

@Suppress("ClassName")
internal class CourseLinkViewLiveCompleteFactory(private val courseLink: CourseLink) :
    () -> CSShowLiveCompleteView {
    override fun invoke(): CSShowLiveCompleteView = CSShowLiveCompleteView(courseLink.context)
}
