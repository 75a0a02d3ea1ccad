/*
 * Builds a sticky container cell for course-list items; its style stays null unless one is given.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

@Deprecated("TODO")
class SsCourseListCell2(
    type: String = "container-sticky",
    list: List<BaseCellItem>? = null,
    style: SsCourseListCellStyle? = null
) : BaseCell2(
    type = type,
    items = list,
    style = style
)
