package com.melberix.lunar.bean

/** A course of a chapter or section list: its id, name, and whether its work is done (1). */
data class CourseV2(
    val courseId: Long? = null,
    val courseName: String? = null,
    val workCompleteStatus: Int? = null
) : NoProguard
