/*
 * Builds WeChat share requests through one IWXAPI created from the application context. register
 * registers the app under APP_ID, and unregister undoes it. sharePage and shareImage each wrap
 * their payload in a WXMediaMessage and hand it to send, which tags the request and picks its
 * scene.
 */
package com.melberix.lunar.wxapi

import android.content.Context
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares a web page or a local image to WeChat: share type 1 goes to moments, any other to a
 * chat. WeChat's answer comes back as a WXShareResultEvent.
 */
class WXShare(context: Context) {
    /**
     * The application context keeps the api from holding on to an Activity.
     */
    private val api: IWXAPI = WXAPIFactory.createWXAPI(context.applicationContext, APP_ID)

    fun register() {
        api.registerApp(APP_ID)
    }

    fun unregister() {
        api.unregisterApp()
    }

    fun sharePage(shareType: Int, url: String?, title: String?, description: String?, imageUrl: String?) {
        val msg = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url })
        msg.title = title
        msg.description = description
        send(shareType, "webpage", msg)
    }

    fun shareImage(shareType: Int, imagePath: String?) {
        // A null path, or a file BitmapFactory cannot decode, returns here and nothing is sent.
        val bitmap = imagePath?.let { BitmapFactory.decodeFile(it) } ?: return
        send(shareType, "img", WXMediaMessage(WXImageObject(bitmap)))
    }

    private fun send(shareType: Int, kind: String, msg: WXMediaMessage) {
        val req = SendMessageToWX.Req()
        // The kind followed by the current milliseconds, such as img and then the clock value,
        // gives each request a distinct transaction tag.
        req.transaction = kind + System.currentTimeMillis()
        req.message = msg
        req.scene = if (shareType == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    companion object {
        const val APP_ID = "WX_APP_ID_PLACEHOLDER"
    }
}
