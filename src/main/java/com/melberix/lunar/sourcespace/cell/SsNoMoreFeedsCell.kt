/*
 * Turns the cell's JSON into an SsNoMoreFeedsItem with Gson and hands it to SsNoMoreFeedsView when
 * Tangram binds the cell; parseWith must run before bindView, since the field it fills is what
 * bindView passes on, null if parsing never set it.
 */
package com.melberix.lunar.sourcespace.cell

import com.melberix.lunar.sourcespace.bean.SsNoMoreFeedsItem
import com.melberix.lunar.sourcespace.view.SsNoMoreFeedsView
import com.google.gson.Gson
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONException
import org.json.JSONObject

class SsNoMoreFeedsCell : BaseCell<SsNoMoreFeedsView>() {
    var ssNoMoreFeedsItem: SsNoMoreFeedsItem? = null

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        try {
            ssNoMoreFeedsItem = Gson().fromJson<SsNoMoreFeedsItem>(data.toString(), SsNoMoreFeedsItem::class.java)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun bindView(view: SsNoMoreFeedsView) {
        super.bindView(view)
        view.updateView(ssNoMoreFeedsItem)
    }
}
