/*
 * Item of type typeSsHeadSticky carrying a read-only, nullable course list.
 */
package com.melberix.lunar.sourcespace.bean

class SsHeadSticky(
    type: String = "typeSsHeadSticky",
    val courseList: List<Course>? = null
) : BaseCellItem(
    type = type
)
