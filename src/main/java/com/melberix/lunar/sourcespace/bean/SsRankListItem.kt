/*
 * Rank list item with a required deadline and optional users; courseId defaults to 0.
 */
package com.melberix.lunar.sourcespace.bean

class SsRankListItem(
    type: String = "typeRankListItem",
    val deadline: Long,
    val rankType: String = "",
    val userList: List<User>? = null,
    val courseId: Long = 0
) : BaseCellItem(
    type = type
)
