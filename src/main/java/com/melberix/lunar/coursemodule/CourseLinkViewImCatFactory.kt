/*
 * Each invoke builds a new CSVideoImTeacherView from the context of the course link it wraps.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSVideoImTeacherView

@Suppress("ClassName")
internal class CourseLinkViewImCatFactory(private val courseLink: CourseLink) :
    () -> CSVideoImTeacherView {
    override fun invoke(): CSVideoImTeacherView = CSVideoImTeacherView(courseLink.context)
}
