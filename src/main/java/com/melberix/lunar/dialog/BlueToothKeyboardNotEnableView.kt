/*
 * Chooses the pad or phone layout by device type when the popup inflates. After the base popup has
 * set up its content, the confirm button is wired to dismiss it.
 */
package com.melberix.lunar.dialog

import android.content.Context
import android.widget.TextView
import cn.melberix.cv.popup.core.CenterPopupView
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.utils.util.isPadDevice

/**
 * Tells that the connected Bluetooth keyboard can't be used here; the button closes it.
 */
class BlueToothKeyboardNotEnableView(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int =
        if (context.isPadDevice()) R.layout.layout_bluetooth_keyboard_not_used_pad else R.layout.layout_bluetooth_keyboard_not_used

    override fun initPopupContent() {
        super.initPopupContent()
        // If the chosen layout has no such view, findViewById returns null and no listener is set.
        findViewById<TextView>(R.id.tv_bluetooth_keyboard_confirm)?.click { dismiss() }
    }
}
