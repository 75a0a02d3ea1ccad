/*
 * Creates a CSEyeProtectView from the held CourseLink's context, giving a new view instance on
 * each invocation.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.CSEyeProtectView

internal class CourseLinkEyeProtectViewFactory(link: CourseLink) : () -> CSEyeProtectView {

    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(): CSEyeProtectView {
        return CSEyeProtectView(link.context)
    }
}
