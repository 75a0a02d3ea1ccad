/*
 * Supplies the course selector popup with its list when shown and hides the navigation bar again
 * when it closes. On show, the view model's current course list is turned into JSON with the
 * activity's Gson and reparsed as a JSONArray for the popup.
 */
package com.melberix.lunar.sourcespace

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.sourcespace.view.SsSelectorPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

import org.json.JSONArray

class SelectorPopupCallback(private val activity: SourceSpaceActivity) : SimpleCallback() {
    override fun onShow(popupView: BasePopupView?) {
        val selectPopup = popupView as? SsSelectorPopup ?: return
        val value = activity.mViewModel.courseSelectorList.value
        // Errors thrown by serializing, parsing or updateData are caught and only logged. A null
        // list serializes to null, which is not an array, so it ends here.
        kotlin.runCatching {
            selectPopup.updateData(JSONArray(activity.gson.toJson(value)))
        }.exceptionOrNull()?.let {
            MLog.d("SourceSpaceActivity", "解析失败")
        }
    }

    override fun onDismiss(popupView: BasePopupView?) {
        // Nothing happens if the view or its dialog is null.
        popupView?.dialog?.hideNavigationBar()
    }
}
