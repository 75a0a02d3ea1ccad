package com.melberix.lunar.dialog

import android.content.Context
import android.view.View
import cn.melberix.cv.popup.core.CenterPopupView
import com.melberix.lunar.R
import com.melberix.utils.util.isPadDevice

/**
 * Tells that the bluetooth keyboard is not in use; its close button dismisses it.
 */
class BlueToothKeyboardNotEnableView(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int =
        if (isPadDevice()) R.layout.layout_bluetooth_keyboard_not_used_pad else R.layout.layout_bluetooth_keyboard_not_used

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.bluetooth_close_page_iv).setOnClickListener { dismiss() }
    }
}
