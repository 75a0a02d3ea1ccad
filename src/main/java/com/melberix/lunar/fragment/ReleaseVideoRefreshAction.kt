/*
 * On true, releases UiVideoController's video view and then posts UpdateRefreshFlagEvent(true); on
 * false, it does nothing.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.event.UpdateRefreshFlagEvent
import com.melberix.lunar.util.UiVideoController

import org.greenrobot.eventbus.EventBus

object ReleaseVideoRefreshAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            UiVideoController.releaseVideoView()
            EventBus.getDefault().post(UpdateRefreshFlagEvent(true))
        }
    }
}
