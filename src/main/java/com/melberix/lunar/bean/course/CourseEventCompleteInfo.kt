/*
 * Immutable holder of an image URL plus start and end times kept as strings.
 */
package com.melberix.lunar.bean.course

data class CourseEventCompleteInfo(
    val imageUrl: String? = "",
    val startTime: String? = "",
    val endTime: String? = "",
)
