/*
 * Shows a list title parsed from JSON and keeps the last bound view so the list's data state can
 * be pushed into it later.
 */
package com.melberix.lunar.sourcespace.cell

import com.melberix.lunar.sourcespace.view.SsVideoWorkListTitleView
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONException
import org.json.JSONObject

class SsVideoWorkListTitleCell : BaseCell<SsVideoWorkListTitleView>() {
    var title: String = ""
    var mView: SsVideoWorkListTitleView? = null

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        super.parseWith(data, resolver)
        try {
            if (data.has("title")){
                title = data.getString("title")
            }
        } catch (e: JSONException) {
        }
    }

    override fun bindView(viewList: SsVideoWorkListTitleView) {
        super.bindView(viewList)
        viewList.updateTitle(title)
        mView = viewList
    }

    /**
     * Does nothing until bindView has stored a view; afterwards it forwards haveData to the most
     * recently bound one.
     */
    fun updataViewStstus(haveData: Boolean) {
        if(mView != null){
            mView!!.updataViewStstus(haveData)
        }
    }


}
