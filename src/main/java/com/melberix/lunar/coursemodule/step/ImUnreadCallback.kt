/*
 * Shows the current unread IM count on the entry view, and skips this when the binding is null.
 */
package com.melberix.lunar.coursemodule.step

import cn.melberix.cv.imview.CvIMManager

class ImUnreadCallback(val fragment: CSKidsFragment) : () -> Unit {
    override fun invoke() {
        val unreadCount: Int = CvIMManager.unreadMsgCount
        fragment.binding?.imEntryView?.showUi(unreadCount)
    }
}
