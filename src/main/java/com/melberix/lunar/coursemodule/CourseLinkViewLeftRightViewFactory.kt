/*
 * Each invoke builds a new CSControlLeftRightView and hands it both the course link's context and
 * its control object.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSControlLeftRightView

@Suppress("ClassName")
internal class CourseLinkViewLeftRightViewFactory(private val courseLink: CourseLink) :
    () -> CSControlLeftRightView {
    override fun invoke(): CSControlLeftRightView = CSControlLeftRightView(courseLink.context, courseLink.control)
}
