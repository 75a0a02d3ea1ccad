/*
 * Creates a CourseStepRouter from the held link's parser, its fragment manager and the link
 * itself, all read at invoke time.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.preload.CourseStepRouter

internal class CourseLinkRouterFactory(link: CourseLink) : () -> CourseStepRouter {

    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(): CourseStepRouter {
        return CourseStepRouter(link.mParser, link.fm(), link)
    }
}
