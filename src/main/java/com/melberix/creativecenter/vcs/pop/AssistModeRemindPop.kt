/*
 * Full-screen reminder popup that picks a pad or phone layout and closes on any tap on its root
 * view. While setting up its content it records a shared-preference flag, so callers can check
 * whether the reminder has already been seen.
 */
package com.melberix.creativecenter.vcs.pop

import android.content.Context
import android.view.View

import com.melberix.creativecenter.R
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativestore.CreativeStoreUtils
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class AssistModeRemindPop(ctx: Context) : FullScreenPopupView(ctx) {
    override fun getImplLayoutId(): Int {
        return if(CreativeStoreUtils.getInstance().ispad){
            R.layout.creative_pop_assist_mode_remind_pad
        }else{
            R.layout.creative_pop_assist_mode_remind
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<View>(R.id.cl_root).setOnClickListener {
            dismiss()
        }
        // The flag is written during content setup rather than on dismiss, so it is set even if
        // the user never taps.
        CreativeSprefUtil.putValue("KEY_HAS_SHOW_ASSIST_REMIND", true)
    }

}
