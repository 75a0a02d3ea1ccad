/*
 * Tablet QR-code screen: the QR-code activity with a pad-specific layout.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.R

class QRCodeActivityPad : QRCodeActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_qr_code_pad
}
