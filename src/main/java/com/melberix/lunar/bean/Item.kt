/*
 * A work entry holding its name, ids, update time, language type and homework flag.
 */
package com.melberix.lunar.bean

data class Item(
    val homework: Boolean,
    val language_type: Int,
    val name: String,
    val update_time: Long,
    val work_id: Long
)
