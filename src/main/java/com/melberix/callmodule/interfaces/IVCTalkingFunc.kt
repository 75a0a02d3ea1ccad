/*
 * Declares show/hide and update hooks for the in-call view: user info, reconnecting tip and call
 * duration.
 */
package com.melberix.callmodule.interfaces

import com.melberix.callmodule.entity.VCUserInfo

interface IVCTalkingFunc {
    fun show(byUser: Boolean = false)
    fun hide()
    fun updateUserInfo(oldUserInfo: VCUserInfo?, newUserInfo: VCUserInfo?)
    fun updateReconnecting(showReconnectingTip: Boolean)
    fun updateCallDuration(callDuration: Long)
}
