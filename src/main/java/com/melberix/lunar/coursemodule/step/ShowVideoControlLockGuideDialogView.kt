/*
 * A popup attached horizontally, whose content layout is the lock guide partial layout returned by
 * getImplLayoutId.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context

import cn.melberix.cv.popup.core.HorizontalAttachPopupView

internal class ShowVideoControlLockGuideDialogView(context: Context) :
    HorizontalAttachPopupView(context) {
    override fun getImplLayoutId() = R.layout.layout_show_video_control_lock_guide_dialog_partial
}
