/*
 * Request body for sharing a work, every field optional.
 */
package com.melberix.lunar.bean

data class CppShareReqBean(
    val work_id: Long? = null,
    val home_work: Boolean? = null,
    val enable: Boolean? = null,
)
