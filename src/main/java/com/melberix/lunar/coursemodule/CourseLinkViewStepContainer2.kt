package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSStepContainer

@Suppress("ClassName")
internal class CourseLinkViewStepContainer2(private val courseLink: CourseLink) :
    () -> CSStepContainer {
    /**
     * Returns a new step container each time it is invoked.
     */
    override fun invoke(): CSStepContainer = CSStepContainer(courseLink.context)
}
