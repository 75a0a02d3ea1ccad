/*
 * Names a course step by term, course and link ids, defaulting to zero.
 */
package com.melberix.lunar.bean

data class LongTimeNoTouchRequest(
    val termId: Long = 0,
    val courseId: Long = 0,
    val linkId: Long = 0,
    val stepId: String = ""
)
