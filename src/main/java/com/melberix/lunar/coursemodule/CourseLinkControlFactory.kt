/*
 * Creates a new CourseStepControl for the held CourseLink each time it is invoked.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.action.CourseStepControl

internal class CourseLinkControlFactory(val link: CourseLink) : () -> CourseStepControl {
    override fun invoke(): CourseStepControl {
        return CourseStepControl(link)
    }
}
