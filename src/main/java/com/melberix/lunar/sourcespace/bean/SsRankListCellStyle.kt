/*
 * Layout values for the rank list cell: pages wrap their content and show no indicator by default.
 * Unlike the other styles here, the gap and scroll margins are plain numbers that never go through
 * dimen.
 */
package com.melberix.lunar.sourcespace.bean

import android.view.ViewGroup

data class SsRankListCellStyle(
    val pageWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val pageHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val hasIndicator: Boolean = false,
    val hGap: Int = 18,
    val margin: List<Int> = listOf(0, 0, 16, 0),
    val scrollMarginLeft: Int = 18,
    val scrollMarginRight: Int = 18,
    val pageRatio: String = "0.76"
) : BaseCellStyle()
