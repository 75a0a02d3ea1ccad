/*
 * Required ids locating a course step and its last point.
 */
package com.melberix.lunar.bean

data class CourseInfo(
    val packageId: Long, val termId: Long,
    val courseId: Long, val linkId: Long, val stepId: String,
    val lastPointId: String
)
