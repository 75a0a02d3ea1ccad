/*
 * Ties a popup view to popup info derived from the options at construction, and shows or closes
 * it; it does nothing when the view is null.
 */
package cn.melberix.cv.popup.sample

import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.interfaces.PopupContext

class CustomPopup(
    val popupView: BasePopupView?, private val popupOptions: PopupOptions
) : PopupContext<CustomPopup> {

    init {
        if (popupView != null) {
            popupView.popupInfo = popupOptions.getPopupInfo(popupView.context)
        }
    }

    fun show(): CustomPopup {
        // An already showing popup is dismissed before show is called again.
        if (isShow()) {
            dismiss()
        }

        popupView?.show()

        return this
    }

    override fun dismiss() {
        popupView?.dismiss()
    }

    fun isShow(): Boolean = popupView?.isShow() ?: false
}
