/*
 * Fills in the share popup when it is shown. It sets the work title, the copy-link option and the
 * cached user avatar. It then builds a QR code from the saved work's URL and name, with an icon
 * decoded from a drawable resource. QrCodeImageCallback puts the finished bitmap back into the
 * same popup.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.BitmapFactory
import com.melberix.live.R
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class SharePopupCallback(
    private val fragment: CSPythonFragment,
    private val result: SaveWorkResult
) : SimpleCallback() {
    override fun onShow(popupView: BasePopupView?) {
        // runCatching catches and discards any exception raised while filling the popup.
        runCatching {
            // If the popup is of any other type, the method returns without changing anything.
            val editorSharePopupView = popupView as? EditorSharePopupView ?: return
            editorSharePopupView.setWorkName(fragment.viewmodel?.pythonDB?.title)
                .showCopyLink()
                .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
            editorSharePopupView.run {
                val bitmapDraw = BitmapFactory.decodeResource(context.resources, R.drawable.wechat)
                // The QR size comes from a dimension resource, and the bitmap is passed back
                // through the callback.
                QrCodeUtil.generatePythonQrCode(
                    result.work_url,
                    result.work_name,
                    dimen(R.dimen.dp_200),
                    bitmapDraw,
                    QrCodeImageCallback(this)
                )
            }
        }
    }
}
