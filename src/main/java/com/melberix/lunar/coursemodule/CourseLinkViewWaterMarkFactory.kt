/*
 * Builds a new CSWaterMarkView on every invocation, passing along the context held by the course
 * link.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSWaterMarkView

@Suppress("ClassName")
internal class CourseLinkViewWaterMarkFactory(private val courseLink: CourseLink) :
    () -> CSWaterMarkView {
    override fun invoke(): CSWaterMarkView = CSWaterMarkView(courseLink.context)
}
