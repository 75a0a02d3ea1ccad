/*
 * When the share popup appears, fills in the lesson's work name and the cached user avatar. It
 * then asks QrCodeUtil for a QR code built from the fragment's curMcToken with an embedded logo,
 * and delivers the bitmap through SharePopupQrCodeCallback.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.BitmapFactory

import cn.melberix.cv.imview.R

import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.share.EditorSharePopupView
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class SharePopupShowCallback(
    private val fragment: CSNemoFragment
) : SimpleCallback() {
    override fun onShow(popupView: BasePopupView?) {
        // Any throwable from decoding the logo, reading the dimension or starting QR generation is
        // caught and dropped, so showing the popup does not fail.
        try {
            // A null popup, or one that is not an EditorSharePopupView, is left untouched.
            popupView?.let { shareView ->
                val sharePopupView = shareView as? EditorSharePopupView ?: return@let
                sharePopupView.setWorkName(fragment.mLessonInfo?.workName)
                    .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                val logo = BitmapFactory.decodeResource(
                    sharePopupView.context.resources,
                    R.drawable.ic_creativecenter_edittor_share_wechat
                )
                // The QR edge length comes from the dp_200 dimension resource, read through
                // dimen().
                val size = R.dimen.dp_200.dimen()
                val sharePopupQrCodeCallback = SharePopupQrCodeCallback(sharePopupView)
                QrCodeUtil.generateMcQrCode(
                    fragment.curMcToken,
                    size,
                    logo,
                    sharePopupQrCodeCallback
                )
            }
        } catch (e: Throwable) {
        }
    }
}
