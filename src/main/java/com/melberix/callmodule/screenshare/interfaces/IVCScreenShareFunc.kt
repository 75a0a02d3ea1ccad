/*
 * Same show, hide, user-info and duration hooks as IVCTalkingFunc, minus the reconnecting update,
 * for screen sharing.
 */
package com.melberix.callmodule.screenshare.interfaces

import com.melberix.callmodule.entity.VCUserInfo

interface IVCScreenShareFunc {
    fun show(byUser: Boolean = false)
    fun hide()
    fun updateUserInfo(oldUserInfo: VCUserInfo?, newUserInfo: VCUserInfo?)
    fun updateCallDuration(callDuration: Long)
}
