/*
 * Builds a flow-container cell from selector items, using SsSelectorCellStyle unless another style
 * is passed.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class SelectorContentCell2(
    type: String = "container-flow",
    list: List<BaseCellItem>? = null,
    style: SsSelectorCellStyle = SsSelectorCellStyle()
) : BaseCell2(
    type = type,
    items = list,
    style = style
)
