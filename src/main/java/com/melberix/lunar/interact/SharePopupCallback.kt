/*
 * When the share popup appears, fills it with the cached user's name and avatar. It also adds a QR
 * code built from the lesson's work preview and the fragment's current token.
 */
package com.melberix.lunar.interact

import cn.melberix.android.account.MelbeRixAccount
import com.melberix.lunar.view.BcmSharePopupView
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class SharePopupCallback(private val f: InteractFragment) : SimpleCallback() {
    override fun onShow(popupView: BasePopupView?) {
        // A null popup, or a null return from any step, skips the rest of the chain. Missing user
        // info or preview becomes an empty string.
        val p = popupView as BcmSharePopupView?
        p?.updateUserName(MelbeRixAccount.getCachedUserInfo()?.fullname ?: "")
            ?.updateUserAvatar(MelbeRixAccount.getCachedUserInfo()?.avatar_url ?: "")
            ?.generateQrCode(f.lessonInfo?.workPreview ?: "", f.curMcToken)
    }

}
