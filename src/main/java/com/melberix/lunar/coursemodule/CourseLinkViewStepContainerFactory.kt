/*
 * Creates a new CSStepContainer on each invoke, using the context exposed by the course link.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSStepContainer

@Suppress("ClassName")
internal class CourseLinkViewStepContainerFactory(private val courseLink: CourseLink) :
    () -> CSStepContainer {
    override fun invoke(): CSStepContainer = CSStepContainer(courseLink.context)
}
