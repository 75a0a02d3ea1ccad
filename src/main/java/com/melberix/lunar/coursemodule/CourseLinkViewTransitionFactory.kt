/*
 * A function-type factory whose every invoke returns a new CSShowTransitionView built from the
 * course link's context.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSShowTransitionView

@Suppress("ClassName")
internal class CourseLinkViewTransitionFactory(private val courseLink: CourseLink) :
    () -> CSShowTransitionView {
    override fun invoke(): CSShowTransitionView = CSShowTransitionView(courseLink.context)
}
