/*
 * A horizontal attach popup that inflates the video-control lock guide layout next to its anchor
 * view.
 */
package com.melberix.lunar.coursemodule.component

import android.content.Context
import cn.melberix.cv.popup.core.HorizontalAttachPopupView
import com.melberix.live.R

class CSVideoControlLockGuideView(context: Context): HorizontalAttachPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.cs_attach_popup_guide_lock
    }
}
