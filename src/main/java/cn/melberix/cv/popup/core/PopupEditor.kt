/*
 * Builds popups for a context: config stores options, and asCustom wraps a view in a CustomPopup
 * using those options or defaults.
 */
package cn.melberix.cv.popup.core

import android.content.Context

import cn.melberix.cv.popup.sample.CustomPopup

class PopupEditor internal constructor(private val context: Context) {
    private var popupOptions: PopupOptions? = null

    fun config(popupOptions: PopupOptions): PopupEditor {
        this.popupOptions = popupOptions
        return this
    }

    fun asCustom(view: BasePopupView?): CustomPopup {
        return CustomPopup(view, requirePopupOptions())
    }

    fun requirePopupOptions(): PopupOptions {
        // Without a prior config call this returns a new PopupOptions on every call, not a cached
        // one.
        return this.popupOptions ?: PopupOptions()
    }
}
