/*
 * Sends a Base64 picture to a WeChat chat or to the moments through the shared NewWxShareUtil.api.
 * shareImage first checks on the caller's thread that WeChat is installed and that the picture
 * decodes, and reports a failure at once if not. It then builds the message and its thumbnail and
 * sends on the IO pool, and posts the outcome back to the UI thread.
 */
package com.melberix.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import cn.melberix.android.share.interfaces.IshareResult
import com.melberix.utils.util.CuThreadUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

/**
 * Pictures (Base64, as the web pages hand them over) to a WeChat chat or the moments, and WeChat
 * itself.
 */
class ShareUtil(val context: Context?) {

    private companion object {
        /**
         * THUMB_LIMIT is the byte cap (32 KB) passed to compress for the thumbnail; THUMB_SIZE is
         * the thumbnail's longer side in pixels.
         */
        const val THUMB_LIMIT = 32 * 1024
        const val THUMB_SIZE = 150
    }

    fun isWxInstalled(): Boolean = NewWxShareUtil.api.isWXAppInstalled

    /** Opens WeChat; false when it is missing or could not be opened. */
    fun openWxApp(): Boolean = isWxInstalled() && NewWxShareUtil.api.openWXApp()

    fun shareImage2Person(activity: Activity, base64: String, result: IshareResult?) =
        shareImage(base64, SendMessageToWX.Req.WXSceneSession, result)

    fun shareImage2Moment(activity: Activity, base64: String, result: IshareResult?) =
        shareImage(base64, SendMessageToWX.Req.WXSceneTimeline, result)

    private fun shareImage(base64: String, scene: Int, result: IshareResult?) {
        if (!isWxInstalled()) {
            result?.onFailure("您的设备尚未安装微信")
            return
        }
        val image = NewWxShareUtil.decodeBase64(base64)
        if (image == null) {
            result?.onFailure("图片无法解析")
            return
        }
        CuThreadUtils.getIoPool().execute {
            val message = WXMediaMessage(WXImageObject(image)).apply {
                // The scale makes the longer side 150 px; for example, 600x300 gives side 0.25 and
                // a 150x75 thumbnail. coerceAtLeast(1) stops a very thin picture from scaling to a
                // zero dimension, which createScaledBitmap rejects.
                val side = THUMB_SIZE.toFloat() / maxOf(image.width, image.height)
                val thumb = Bitmap.createScaledBitmap(image, (image.width * side).toInt().coerceAtLeast(1), (image.height * side).toInt().coerceAtLeast(1), true)
                thumbData = NewWxShareUtil.compress(thumb, THUMB_LIMIT)
            }
            val req = SendMessageToWX.Req().apply {
                transaction = "img" + System.currentTimeMillis()
                this.message = message
                this.scene = scene
            }
            val sent = NewWxShareUtil.api.sendReq(req)
            CuThreadUtils.runOnUiThread {
                // sent only says whether the request was handed to WeChat. The callbacks run on
                // the UI thread so that they can show toasts.
                if (sent) result?.onSuccess("wechat") else result?.onFailure("微信分享失败")
            }
        }
    }
}
