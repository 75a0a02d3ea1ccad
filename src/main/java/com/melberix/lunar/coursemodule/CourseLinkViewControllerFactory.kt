/*
 * Produces a CSControllerView from the held CourseLink's context, building a separate instance on
 * every invocation.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSControllerView

internal class CourseLinkViewControllerFactory(link: CourseLink) : () -> CSControllerView {

    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(): CSControllerView {
        return CSControllerView(link.context)
    }
}
