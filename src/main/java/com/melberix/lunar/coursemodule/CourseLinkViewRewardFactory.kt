/*
 * Invoking the factory creates a new CSShowRewardView from the context of the held course link.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSShowRewardView

@Suppress("ClassName")
internal class CourseLinkViewRewardFactory(private val courseLink: CourseLink) :
    () -> CSShowRewardView {
    override fun invoke(): CSShowRewardView = CSShowRewardView(courseLink.context)
}
