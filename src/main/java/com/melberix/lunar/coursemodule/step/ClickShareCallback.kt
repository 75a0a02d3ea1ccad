/*
 * Fills the share popup when it appears, using the saved work's name and the cached user avatar.
 * It then builds a QR code from the work's URL, cover, name and the logo drawable. Its callback
 * puts the QR image into the popup and stores the returned share URL on the fragment for the
 * copy-link action.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.BitmapFactory
import com.melberix.live.R
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class ClickShareCallback(val saveResult: SaveResult, val fragment: CSKidsFragment) :
    SimpleCallback() {
    override fun onShow(popupView: BasePopupView) {
        // Any exception while filling the popup is caught and dropped, so the popup stays up
        // without a QR code.
        runCatching {
            // Popups of any other type are left untouched.
            val shareView = (popupView as? EditorSharePopupView) ?: return
            shareView.setWorkName(saveResult.workName)
                .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
            val bitmap = BitmapFactory.decodeResource(shareView.context.resources, R.drawable.logo)
            val qrCodeSize = dimen(R.dimen.dp_200)
            QrCodeUtil.generateKidsQrCode(
                saveResult.url.toString(),
                saveResult.cover,
                saveResult.workName,
                qrCodeSize,
                bitmap
            ) { qrBitmap, shareUrl ->
                shareView.setImageQrcode(qrBitmap)
                // Until this runs, copy-link reads whatever shareUrl the fragment held before.
                fragment.shareUrl = shareUrl
            }
        }.onFailure {
        }
    }
}
