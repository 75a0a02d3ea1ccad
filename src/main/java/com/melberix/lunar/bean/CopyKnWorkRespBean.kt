/*
 * Holds a nullable work id and status; either may be absent.
 */
package com.melberix.lunar.bean

data class CopyKnWorkRespBean(
    val workId: Long?,
    val status: Int?,
)
