/*
 * Phone variant of device management: uses its own layout and makes the refresh button reload data
 * and hide the loading view.
 */
package com.melberix.lunar.activity.mine

import com.melberix.live.R

class PhoneDeviceManageActivity : BaseDeviceManageActivity() {

    override fun contentViewId(): Int = R.layout.activity_phone_device_manage

    override fun initLoadViewClick() {
        loadView.btnRefresh?.setOnClickListener {
            load()
            loadView.hide()
        }
    }
}
