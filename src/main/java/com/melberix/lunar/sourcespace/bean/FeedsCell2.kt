/*
 * BaseCell2 subclass that holds FeedsCellItem entries, with the container-oneColumn type and a new
 * SsFeedsItemCellStyle as defaults.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class FeedsCell2(type: String = "container-oneColumn", list: List<FeedsCellItem>? = null, style: SsFeedsItemCellStyle = SsFeedsItemCellStyle()) : BaseCell2(type, list, style)
