/*
 * Selector cell style with a column count of 6 and cols of 23 by default.
 */
package com.melberix.lunar.sourcespace.bean

data class SsSelectorCellStyle(
    val column: Int = 6,
    val cols: List<Int> = mutableListOf(23)
) : BaseCellStyle()
