/*
 * User entry and info-update callbacks; the edit-state hook has a logging default, so implementers
 * may skip it.
 */
package com.melberix.lunar.livemodule.view

import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.livemodule.data.LiveUserBean

interface ILiveUserViewCallback {
    fun onUserEnter(user: LiveUserBean)
    fun onUserInfoUpdate(user: LiveUserBean)
    fun onEditStateShowStatusChanged(shouldShow: Boolean) {
        log("onEditStateShowStatusChanged->shouldShow:$shouldShow")
    }
}
