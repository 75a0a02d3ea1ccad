/*
 * Shows an attached guide popup for screen sharing that closes when its root layout is tapped.
 */
package com.melberix.callmodule.screenshare.popupview

import android.content.Context
import android.view.View
import cn.melberix.cv.popup.core.AttachPopupView
import com.melberix.callmodule.R
import com.melberix.utils.util.click

class ScreenShareGuidePopupView(context: Context) :AttachPopupView(context){


    override fun getImplLayoutId(): Int {
        return R.layout.vc_screen_share_guide_popup_view
    }


    override fun init() {
        super.init()
        setBackgroundResource(R.color.vc_color_trans)
        // Because the listener is on the root layout, any tap inside the guide dismisses it.
        findViewById<View>(R.id.cl_guide_root).click{
            dismiss()
        }
    }
}
