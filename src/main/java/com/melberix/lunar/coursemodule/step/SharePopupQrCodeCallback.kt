/*
 * Passes the generated QR bitmap, null included, straight to the share popup's setImageQrcode.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Bitmap

import com.melberix.lunar.view.share.EditorSharePopupView

class SharePopupQrCodeCallback(
    private val sharePopupView: EditorSharePopupView
) : (Bitmap?) -> Unit {
    override fun invoke(qrBt: Bitmap?) {
        sharePopupView.setImageQrcode(qrBt)
    }
}
