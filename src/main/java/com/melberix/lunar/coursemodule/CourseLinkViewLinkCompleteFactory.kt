/*
 * A zero-argument function type that creates a new CSShowLinkCompleteView from the course link's
 * context per call.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSShowLinkCompleteView

@Suppress("ClassName")
internal class CourseLinkViewLinkCompleteFactory(private val courseLink: CourseLink) :
    () -> CSShowLinkCompleteView {
    override fun invoke(): CSShowLinkCompleteView = CSShowLinkCompleteView(courseLink.context)
}
