/*
 * Singleton factory that gives back a new CourseActionManager every time it is invoked.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.action.CourseActionManager

internal object CourseLinkCamFactory : () -> CourseActionManager {
    override fun invoke(): CourseActionManager {
        return CourseActionManager()
    }
}
