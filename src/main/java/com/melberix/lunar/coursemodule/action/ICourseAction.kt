/*
 * Contract for components receiving dispatched actions; onReceiver does nothing by default.
 */
package com.melberix.lunar.coursemodule.action

import com.melberix.lunar.coursemodule.data.CourseAction

interface ICourseAction {
    val actions: List<CourseAction>

    fun onReceiver(action: CourseAction, data: Any?) {

    }
}
