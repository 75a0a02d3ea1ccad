/*
 * Builds a typeRankListWrap cell for rank items, using the SsRankListCellStyle defaults unless
 * another style is passed.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class SsRankListCell2(
    type: String = "typeRankListWrap",
    list: List<BaseCellItem>? = null,
    style: SsRankListCellStyle = SsRankListCellStyle()
) : BaseCell2(
    type = type,
    items = list,
    style = style
)
