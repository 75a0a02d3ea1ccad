/*
 * Creates a CSCloseRemindView from the held CourseLink's context, making a new view each time the
 * factory is invoked.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSCloseRemindView

internal class CourseLinkViewCloseRemindFactory(link: CourseLink) : () -> CSCloseRemindView {

    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(): CSCloseRemindView {
        return CSCloseRemindView(link.context)
    }
}
