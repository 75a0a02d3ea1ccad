/*
 * Every invoke returns a new CSVideoControlViewV2 instance constructed from the context of the
 * wrapped course link.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSVideoControlViewV2

@Suppress("ClassName")
internal class CourseLinkViewVideoControlViewFactory(private val courseLink: CourseLink) :
    () -> CSVideoControlViewV2 {
    override fun invoke(): CSVideoControlViewV2 = CSVideoControlViewV2(courseLink.context)
}
