/*
 * Identifiers sent to save a work; all are required, stepId is a string and the rest are Long.
 */
package com.melberix.lunar.bean

data class SaveNemoWorkRequest(
    val workId: Long,
    val termId: Long,
    val courseId: Long,
    val linkId: Long,
    val stepId: String,
)
