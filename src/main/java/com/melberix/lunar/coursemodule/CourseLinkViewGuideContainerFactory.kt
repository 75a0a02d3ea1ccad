/*
 * Supplies a new CSGuideContainer on every invoke, built from the wrapped course link's context.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSGuideContainer

@Suppress("ClassName")
internal class CourseLinkViewGuideContainerFactory(private val courseLink: CourseLink) :
    () -> CSGuideContainer {
    override fun invoke(): CSGuideContainer = CSGuideContainer(courseLink.context)
}
