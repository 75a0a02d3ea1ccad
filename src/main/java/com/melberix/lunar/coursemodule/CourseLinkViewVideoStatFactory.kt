/*
 * Produces a new CSVideoStatComponent each time it is invoked, constructed from the course link's
 * context.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSVideoStatComponent

@Suppress("ClassName")
internal class CourseLinkViewVideoStatFactory(private val courseLink: CourseLink) :
    () -> CSVideoStatComponent {
    override fun invoke(): CSVideoStatComponent = CSVideoStatComponent(courseLink.context)
}
