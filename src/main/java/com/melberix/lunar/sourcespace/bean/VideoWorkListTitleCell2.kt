/*
 * Describes a container cell, type "container-oneColumn" by default, whose title items and style
 * are passed on to BaseCell2.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class VideoWorkListTitleCell2(
    type: String = "container-oneColumn",
    list: List<SsVideoWorkListTitleItem>? = null,
    style: SsTitleCellStyle = SsTitleCellStyle()
) : BaseCell2(type, list,style )
