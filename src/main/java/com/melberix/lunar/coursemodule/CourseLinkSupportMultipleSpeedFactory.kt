/*
 * Reports whether the link's dynamic course allows multiple playback speeds. It returns false when
 * the parser, the course or the flag is null.
 */
package com.melberix.lunar.coursemodule

internal class CourseLinkSupportMultipleSpeedFactory(link: CourseLink) : () -> Boolean {

    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(): Boolean {
        return link.mParser?.dynamicCourse?.supportMultipleSpeed ?: false
    }
}
