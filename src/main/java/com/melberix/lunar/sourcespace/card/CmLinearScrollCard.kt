/*
 * Parses like LinearScrollCard, then swaps its horizontal-list cell for a CmLinearScrollCell that
 * carries this card's type.
 */
package com.melberix.lunar.sourcespace.card

import com.melberix.lunar.sourcespace.cell.CmLinearScrollCell
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.card.LinearScrollCard
import com.tmall.wireless.tangram.structure.cell.LinearScrollCell
import org.json.JSONObject

/**
 * 榜单横向滚动卡片：与 LinearScrollCard 相同，只是把承载横向列表的 cell 换成 CmLinearScrollCell，
 * 它的类型取卡片类型，因而由为该类型注册的 CmLinearScrollView 显示，也能被单独找到并更新
 */
class CmLinearScrollCard : LinearScrollCard() {

    /**
     * Must run after the parent's parsing, which creates the cells. A cell that is already a
     * CmLinearScrollCell is never swapped again, and a card without a LinearScrollCell is left as
     * it was.
     */
    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        super.parseWith(data, resolver)
        val cells = mCells ?: return
        val index = cells.indexOfFirst { it is LinearScrollCell && it !is CmLinearScrollCell }
        if (index < 0) return
        val origin = cells[index] as LinearScrollCell
        cells[index] = CmLinearScrollCell.from(origin, stringType)
    }
}
