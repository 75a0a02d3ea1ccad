/*
 * Holds the ids sent to enter a live room; only roomUuid lacks a default.
 */
package com.melberix.lunar.bean

data class LiveEnterRequest(
    val termId: Long = 0,
    val courseId: Long = 0,
    val linkId: Long = 0,
    val roomUuid: String
)
