package com.melberix.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import cn.melberix.android.share.bean.ShareConfig
import com.melberix.utils.util.CuThreadUtils
import com.melberix.utils.util.CuUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.net.URL

/**
 * WeChat sharing through the app's WeChat id (the share config's): mini-program cards.
 */
object NewWxShareUtil {

    /** Thumbnails of mini-program cards must stay below 128 KB. */
    private const val MINI_PROGRAM_THUMB_LIMIT = 128 * 1024

    @get:JvmName("wxApi")
    val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(CuUtils.getApp(), ShareConfig.wechatId, true).also {
            it.registerApp(ShareConfig.wechatId)
        }
    }

    fun getApi(): IWXAPI = api

    /**
     * Shares the mini program userName at path as a card. The card's picture is loaded from
     * webImageUrl when given, else decoded from thumbBase64; webpageUrl is where old WeChat
     * versions go instead (by default the page that path's target names). callback tells whether
     * WeChat took the request.
     */
    @JvmOverloads
    fun shareMiniProgram(
        userName: String,
        path: String,
        title: String,
        desc: String,
        webImageUrl: String,
        thumbBase64: String,
        webpageUrl: String = "",
        callback: ((Boolean) -> Unit)? = null,
    ) {
        CuThreadUtils.getIoPool().execute {
            val thumb = when {
                webImageUrl.isNotEmpty() -> runCatching { URL(webImageUrl).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
                thumbBase64.isNotEmpty() -> decodeBase64(thumbBase64)
                else -> null
            }
            val sent = send(userName, path, title, desc, thumb, webpageUrl)
            callback?.let { CuThreadUtils.runOnUiThread { it(sent) } }
        }
    }

    /** The same card with a picture already at hand (e.g. a drawn view). */
    fun shareMiniProgram(userName: String, path: String, title: String, desc: String, thumb: Bitmap?, webpageUrl: String) {
        val copy = thumb?.copy(Bitmap.Config.ARGB_8888, false)
        CuThreadUtils.getIoPool().execute { send(userName, path, title, desc, copy, webpageUrl) }
    }

    private fun send(userName: String, path: String, title: String, desc: String, thumb: Bitmap?, webpageUrl: String): Boolean {
        val program = WXMiniProgramObject().apply {
            this.webpageUrl = webpageUrl.ifEmpty { targetOf(path) }
            this.userName = userName
            this.path = path
            miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        }
        val message = WXMediaMessage(program).apply {
            this.title = title
            description = desc
            if (thumb != null) thumbData = compress(thumb, MINI_PROGRAM_THUMB_LIMIT)
        }
        val req = SendMessageToWX.Req().apply {
            transaction = "miniProgram" + System.currentTimeMillis()
            this.message = message
            scene = SendMessageToWX.Req.WXSceneSession
        }
        return api.sendReq(req)
    }

    /** The page that a web-view path's target parameter names ("" if none). */
    private fun targetOf(path: String): String =
        runCatching { Uri.parse("mini://program$path").getQueryParameter("target") }.getOrNull().orEmpty()

    internal fun decodeBase64(base64: String): Bitmap? = runCatching {
        val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }.getOrNull()

    /** JPEG bytes of the picture, at lower quality and then smaller size until under limit. */
    internal fun compress(bitmap: Bitmap, limit: Int): ByteArray {
        var current = bitmap
        var quality = 90
        while (true) {
            val out = ByteArrayOutputStream()
            current.compress(Bitmap.CompressFormat.JPEG, quality, out)
            if (out.size() <= limit || (current.width <= 16 && quality <= 10)) return out.toByteArray()
            if (quality > 30) {
                quality -= 20
            } else {
                current = Bitmap.createScaledBitmap(current, (current.width / 2).coerceAtLeast(1), (current.height / 2).coerceAtLeast(1), true)
            }
        }
    }
}
