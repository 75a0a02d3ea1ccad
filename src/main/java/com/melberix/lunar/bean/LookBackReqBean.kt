/*
 * Names a course, link and step, each nullable with no default.
 */
package com.melberix.lunar.bean

data class LookBackReqBean(
    val courseId: Long?,
    val linkId: Long?,
    val stepId: String?
)
