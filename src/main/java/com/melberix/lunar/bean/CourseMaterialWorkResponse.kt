/*
 * Groups course, link, step, material and work ids; only workId can be reassigned.
 */
package com.melberix.lunar.bean

data class CourseMaterialWorkResponse(
    val courseId: Long? = null,
    val linkId: Long? = null,
    val stepId: String? = null,
    val materialId: Long? = null,
    var workId: Long? = null
)
