/*
 * Item of type typeCourseList carrying a mutable, nullable list of courses.
 */
package com.melberix.lunar.sourcespace.bean

class SsCourseListItem(
    type: String = "typeCourseList",
    val courseList: MutableList<Course>? = null
) : BaseCellItem(
    type = type
)
