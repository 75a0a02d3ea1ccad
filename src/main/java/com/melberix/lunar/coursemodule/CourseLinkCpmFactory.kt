/*
 * Creates a CourseProgressManager from the held link's mParser. The parser is read at invoke time,
 * so a parser assigned after construction is the one passed.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.utils.CourseProgressManager

internal class CourseLinkCpmFactory(link: CourseLink) : () -> CourseProgressManager {

    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(): CourseProgressManager {
        return CourseProgressManager(link.mParser)
    }
}
