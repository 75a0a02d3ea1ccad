/*
 * BaseCell2 subclass with the default container-sticky type and SsFeedsTitleCellStyle, holding any
 * list of BaseCellItem.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class FeedsTitleCell2(type: String = "container-sticky", list: List<BaseCellItem>? = null, style: SsFeedsTitleCellStyle = SsFeedsTitleCellStyle()) : BaseCell2(type, list, style)
