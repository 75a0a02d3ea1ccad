/*
 * Parses a rank entry from JSON with Gson, any Throwable leaving item as it was, then bindView
 * tags the view with the item and fills in rank type, deadline and users.
 */
package com.melberix.lunar.sourcespace.cell

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.sourcespace.bean.SsRankListItem
import com.melberix.lunar.sourcespace.view.SsRankListItemView
import com.google.gson.Gson
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONObject

class SsRankListItemCell : BaseCell<SsRankListItemView>() {
    var item: SsRankListItem? = null

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        try {
            item = Gson().fromJson<SsRankListItem>(data.toString(), SsRankListItem::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun bindView(view: SsRankListItemView) {
        MLog.d("tempTAG", "bindView")
        view.setTag(2131363155, item)
        // With no parsed item the view is tagged with null and otherwise left as it was; a null
        // user list becomes an empty list.
        if (item != null) {
            view.updateUI(
                rankType = item!!.rankType,
                updateTime = item!!.deadline,
                userList = item!!.userList ?: arrayListOf(),
            )
        }

    }
}
