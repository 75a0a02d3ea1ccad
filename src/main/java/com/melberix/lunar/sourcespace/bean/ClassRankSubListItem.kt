/*
 * One ranked user entry; rankType has no default, so every construction must supply it.
 */
package com.melberix.lunar.sourcespace.bean

data class ClassRankSubListItem(
    val rankType: Int,
    val userId: Long = 0,
    val avatar: String = "",
    val name: String = "",
    val rankDesc: String = "",
    val rankIndex: Int = 0,
    val isFirst: Boolean = false,
    val isLast: Boolean = false
    )
