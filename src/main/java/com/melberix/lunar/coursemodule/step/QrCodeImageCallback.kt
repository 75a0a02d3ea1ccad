/*
 * Puts a generated QR bitmap, which may be null, into the share popup's QR image.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Bitmap
import com.melberix.lunar.view.share.EditorSharePopupView

class QrCodeImageCallback(private val sharePopupView: EditorSharePopupView) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        sharePopupView.setImageQrcode(bitmap)
    }
}
