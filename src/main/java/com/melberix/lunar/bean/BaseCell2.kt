/*
 * Open base cell pairing a type string with an optional BaseCellItem list and BaseCellStyle.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.sourcespace.bean.BaseCellItem
import com.melberix.lunar.sourcespace.bean.BaseCellStyle

open class BaseCell2(
    val type: String = "",
    val items: List<BaseCellItem>? = null,
    val style: BaseCellStyle? = null
)
