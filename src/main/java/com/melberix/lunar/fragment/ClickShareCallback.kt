/*
 * When the share popup appears, fills it with the work's title from the view model, the cached
 * user avatar and a copy-link option. It then builds a QR code for the saved work's URL and name,
 * with the app's share icon embedded, and shows it in the popup.
 */
package com.melberix.lunar.fragment

import android.graphics.BitmapFactory
import com.melberix.live.R
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class ClickShareCallback(
    private val fragment: PythonFragment,
    private val result: SaveWorkResult
) : SimpleCallback() {

    override fun onShow(popupView: BasePopupView) {
        runCatching {
            // A popup of any other type is left untouched. Any exception in this block is caught
            // by runCatching and discarded.
            val editorSharePopupView = (popupView as? EditorSharePopupView) ?: return@runCatching
            editorSharePopupView.setWorkName(fragment.viewmodel?.pythonDB?.title).showCopyLink()
                .updateUserAvatar(MelbeRixHelper.cachedUserInfo?.avatar_url)
            val bitmap = BitmapFactory.decodeResource(editorSharePopupView.context.resources, R.mipmap.main_ic_share_icon)
            // The QR size comes from the dp_200 dimension, and the finished image reaches the
            // popup through the callback.
            QrCodeUtil.generatePythonQrCode(
                result.work_url,
                result.work_name,
                dimen(R.dimen.dp_200),
                bitmap
            ) { editorSharePopupView.setImageQrcode(it) }
        }.exceptionOrNull()
    }
}
