/*
 * A positioned popup whose content layout depends on the device: the pad layout on tablets, the
 * standard layout otherwise.
 */
package com.melberix.lunar.coursemodule

import android.content.Context
import cn.melberix.cv.popup.core.PositionPopupView
import com.melberix.live.R
import com.melberix.utils.util.isPadDevice

class RunPromptPopup(context: Context) : PositionPopupView(context) {

    override fun getImplLayoutId(): Int {
        return if (isPadDevice()) R.layout.layout_run_prompt_pad else R.layout.layout_run_prompt
    }
}
