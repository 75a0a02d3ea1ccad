/*
 * Each call yields a new CSRetrofitView created with the context taken from the course link.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSRetrofitView

@Suppress("ClassName")
internal class CourseLinkViewRetrofitFactory(private val courseLink: CourseLink) :
    () -> CSRetrofitView {
    override fun invoke(): CSRetrofitView = CSRetrofitView(courseLink.context)
}
