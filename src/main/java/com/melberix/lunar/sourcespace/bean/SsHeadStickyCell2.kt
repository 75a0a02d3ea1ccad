/*
 * Builds a sticky container cell for head items, passing no style to the base.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class SsHeadStickyCell2(
    type: String = "container-sticky",
    list: List<BaseCellItem>? = null
) : BaseCell2(
    type = type,
    items = list
)
