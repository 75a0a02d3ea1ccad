/*
 * Holds one rank list: its type, title, description, entries of ranked users and isFirst/isLast
 * flags.
 */
package com.melberix.lunar.sourcespace.bean

data class ClassRankListItem(
    val rankType: Int = 0,
    val rankTitle: String = "",
    val rankDesc: String = "",
    val subRankList: MutableList<ClassRankSubListItem>? = null,
    val isFirst: Boolean = false,
    val isLast: Boolean = false
)
