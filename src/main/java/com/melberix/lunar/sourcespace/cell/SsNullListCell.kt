/*
 * Maps the cell's JSON to a NullListViewItem with Gson in parseWith and pushes that item into
 * SsNullListView on bindView.
 */
package com.melberix.lunar.sourcespace.cell

import com.melberix.lunar.sourcespace.bean.NullListViewItem
import com.melberix.lunar.sourcespace.view.SsNullListView
import com.google.gson.Gson
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONException
import org.json.JSONObject

class SsNullListCell : BaseCell<SsNullListView>() {
    /**
     * Stays null until parseWith sets it; bindView forwards it as is, so the view is given null in
     * that case.
     */
    var item: NullListViewItem? = null

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        try {
            item = Gson().fromJson<NullListViewItem>(data.toString(), NullListViewItem::class.java)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun bindView(view: SsNullListView) {
        super.bindView(view)
        view.UpdateViewData(item)
    }
}
