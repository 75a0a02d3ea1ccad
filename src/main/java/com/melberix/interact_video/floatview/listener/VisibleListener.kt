/*
 * Callbacks for when the covering overlay is shown or withdrawn.
 */
package com.melberix.interact_video.floatview.listener

interface VisibleListener {
    /**
     * 展示掩盖层
     */
    fun onShow()

    /**
     * 收回掩盖层
     */
    fun onDismiss()
}
