/*
 * Builds a new ComponentManager bound to the CourseLink captured at construction, once for each
 * invocation.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.component.ComponentManager

internal class CourseLinkCmFactory(link: CourseLink) : () -> ComponentManager {

    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(): ComponentManager {
        return ComponentManager(link)
    }
}
