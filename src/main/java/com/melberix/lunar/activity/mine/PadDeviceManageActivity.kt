/*
 * Pad device management screen with its own layout, whose refresh button reloads and then hides
 * the load view.
 */
package com.melberix.lunar.activity.mine

import com.melberix.lunar.R

/**
 * 我的--设备管理
 */
class PadDeviceManageActivity : BaseDeviceManageActivity() {

    override fun initLoadViewClick() {
        loadView.btnRefresh?.setOnClickListener {
            load()
            loadView.hide()

        }
    }

    override fun contentViewId(): Int = R.layout.activity_pad_devicemanage
}
