/*
 * Click callback for a home-work item: on true, it refreshes the video progress, reports a click
 * stat with the item's id, name and progress, and posts a refresh-flag event.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.bean.HomeWorkItem
import com.melberix.lunar.event.UpdateRefreshFlagEvent
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.UiVideoController

import org.greenrobot.eventbus.EventBus

class NormalViewClickAction(private val fragment: HomeFragment,private val currentItem: HomeWorkItem) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            // This must run before curProgress is read below, or the stat carries an older value.
            UiVideoController.updateCurProgress()
            // Without a context the stat is skipped, but the event is still posted.
            fragment.context?.apply {
                CmHelper.sendHomeWorksClickEvent(this, currentItem.id,currentItem.workName, UiVideoController.curProgress)
            }
            EventBus.getDefault().post(UpdateRefreshFlagEvent(true))
        }
    }
}
