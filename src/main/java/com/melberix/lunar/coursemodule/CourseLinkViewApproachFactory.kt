/*
 * Builds a new CSShowApproachView from the held CourseLink's context whenever invoked, so each
 * call gives a separate view.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSShowApproachView

internal class CourseLinkViewApproachFactory(link: CourseLink) : () -> CSShowApproachView {
    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(): CSShowApproachView {
        return CSShowApproachView(link.context)
    }
}
