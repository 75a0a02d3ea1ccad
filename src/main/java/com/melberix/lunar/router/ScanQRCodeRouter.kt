/*
 * Opens the QR code activity, choosing QRCodeActivityPad when isPadDevice() is true and
 * QRCodeActivity otherwise. The URI is ignored, and a null context does nothing.
 */
package com.melberix.lunar.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melberix.lunar.activity.QRCodeActivity
import com.melberix.lunar.activity.QRCodeActivityPad
import com.melberix.utils.util.isPadDevice

class ScanQRCodeRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let {
            if(isPadDevice()){
                it.startActivity(Intent(it,QRCodeActivityPad::class.java))
            }else{
                it.startActivity(Intent(it,QRCodeActivity::class.java))
            }
        }
    }

}
