/*
 * Groups the work, term, course, link and step ids of one request; triggerType defaults to null.
 */
package com.melberix.lunar.bean

data class CppRequestBean(
    val workId: Long,
    val termId: Long,
    val courseId: Long,
    val linkId: Long,
    val stepId: String,
    val triggerType: Int? = null
)
