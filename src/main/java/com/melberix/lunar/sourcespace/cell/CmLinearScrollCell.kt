/*
 * Adds no behaviour to LinearScrollCell; instances come from from(), which makes a copy of a
 * parsed cell with another type.
 */
package com.melberix.lunar.sourcespace.cell

import com.tmall.wireless.tangram.structure.cell.LinearScrollCell

/**
 * 榜单横向列表的 cell，见 CmLinearScrollCard
 */
class CmLinearScrollCell : LinearScrollCell() {

    companion object {
        /**
         * 复制 LinearScrollCard 建好的 cell 的数据和样式，类型换成 type
         */
        fun from(origin: LinearScrollCell, type: String?): CmLinearScrollCell = CmLinearScrollCell().apply {
            // Only the type differs from the origin; every other value below is taken over as it
            // is.
            stringType = type
            // Keeping the origin's parent and ids leaves the new cell attached to the same card
            // and services as the one it replaces in the card's list.
            parent = origin.parent
            parentId = origin.parentId
            serviceManager = origin.serviceManager
            style = origin.style
            extras = origin.extras
            // Any field later added to LinearScrollCell has to be copied here as well, or the
            // replacement cell loses it.
            cells = origin.cells
            mHeader = origin.mHeader
            mFooter = origin.mFooter
            pageWidth = origin.pageWidth
            pageHeight = origin.pageHeight
            defaultIndicatorColor = origin.defaultIndicatorColor
            indicatorColor = origin.indicatorColor
            indicatorWidth = origin.indicatorWidth
            indicatorHeight = origin.indicatorHeight
            defaultIndicatorWidth = origin.defaultIndicatorWidth
            hasIndicator = origin.hasIndicator
            footerType = origin.footerType
            maxRows = origin.maxRows
            maxCols = origin.maxCols
            bgColor = origin.bgColor
            scrollMarginLeft = origin.scrollMarginLeft
            scrollMarginRight = origin.scrollMarginRight
            hGap = origin.hGap
            vGap = origin.vGap
            indicatorMargin = origin.indicatorMargin
            retainScrollState = origin.retainScrollState
        }
    }
}
