/*
 * Title cell style holding a four-value margin list that defaults to 0, 0, 0, 10.
 */
package com.melberix.lunar.sourcespace.bean

data class SsTitleCellStyle(
    val margin: List<Int> = listOf(0, 0, 0, 10)
) : BaseCellStyle()
