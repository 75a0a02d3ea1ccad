/*
 * Immutable payload that identifies a course by package, term and course id, plus a click flag.
 */
package com.melberix.lunar.bean

class CourseItemWasClickEvent(
    val packageId: Long = 0,
    val termId: Long = 0,
    val courseId: Long = 0,
    val wasClick: Boolean = true
)
