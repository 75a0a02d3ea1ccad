/*
 * Shows the same non-dismissable style picker, but passes the raw selected index (0 or 1) straight
 * to BcmHelperV2.create instead of mapping it to a stage type.
 */
package com.melberix.lunar.dialog.nemo

import android.content.Context
import com.melberix.lunar.util.BcmHelperV2
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation

object NemoDialogHelper {
    fun showNemoWorkStyleDialog(context: Context) {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(NemoWorkStylePop(context) { BcmHelperV2.create(context, it) })
            .show()
    }
}
