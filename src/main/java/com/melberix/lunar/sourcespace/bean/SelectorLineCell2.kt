/*
 * Builds a one-column container cell for selector items, passing no style.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class SelectorLineCell2(
    type: String = "container-oneColumn",
    list: List<BaseCellItem>? = null
) : BaseCell2(
    type = type,
    items = list
)
