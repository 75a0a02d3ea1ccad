/*
 * When the settings popup shows, marks the fragment's current keyboard type as selected. Other
 * popup types and any thrown exception are ignored.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.view.PythonSettingPopupView
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class PythonSettingPopupCallback(private val fragment: PythonFragment) : SimpleCallback() {

    override fun onShow(popupView: BasePopupView) {
        runCatching {
            (popupView as? PythonSettingPopupView)?.updateSelectedKeyboard(fragment.currentKeyboardType)
        }
    }
}
