/*
 * Holds a nullable work id and a mode that defaults to 1.
 */
package com.melberix.lunar.bean

data class CopyKnWorkReqBean(
    val workId: Long?,
    val mode: Int? = 1,
)
