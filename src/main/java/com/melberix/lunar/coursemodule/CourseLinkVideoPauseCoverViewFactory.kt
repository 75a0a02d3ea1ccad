/*
 * Creates a CSVideoPauseCoverView from the held CourseLink's context. Each invocation returns a
 * new view, so a caller that needs a single instance must keep it.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSVideoPauseCoverView

internal class CourseLinkVideoPauseCoverViewFactory(link: CourseLink) : () -> CSVideoPauseCoverView {

    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(): CSVideoPauseCoverView {
        return CSVideoPauseCoverView(link.context)
    }
}
