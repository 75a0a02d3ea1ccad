/*
 * Shows a BcmProgressPop with a reminder text and button label through XPopup, with no animation.
 * The popup cannot be closed by tapping outside or pressing back, so only the popup itself or the
 * caller can dismiss it.
 */
package com.melberix.creativecenter.vcs.utils

import android.content.Context
import com.melberix.creativecenter.vcs.listener.IBcmProgressPopListener
import com.melberix.creativecenter.vcs.pop.BcmProgressPop
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation

object VCSProgressPopManager {

    fun showPop(ctx: Context,remindStr:String,btnStr:String,mListener: IBcmProgressPopListener): BcmProgressPop{
        val pop = BcmProgressPop(ctx, false, mListener)
        pop.setupTxt(remindStr, btnStr)
        XPopup.Builder(ctx)
            .popupAnimation(PopupAnimation.NoAnimation)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false).asCustom(pop).show()
        // The popup is returned so that the caller keeps a reference to it after show.
        return pop
    }
}
