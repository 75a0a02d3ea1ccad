/*
 * Launches the WeChat app or a WeChat mini program, checks whether WeChat is installed, and copies
 * text to the clipboard. The SDK-based calls each create a new IWXAPI with the same app id and
 * cache nothing between calls.
 */
@file:JvmName("WechatUtilKt")

package com.melberix.lunar.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.melberix.lunar.R
import com.melberix.lunar.hook.PrivacyProxyCall
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

fun openWechat(context: Context) {
    try {
        val packageName = "com.tencent.mm"
        val resolveIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A missing launch intent throws, so the catch shows the not-installed toast; the catch
        // also covers a failing startActivity.
        intent.component = resolveIntent?.component ?: throw IllegalStateException()
        context.startActivity(intent)
    } catch (e: Exception) {
        toastError(R.string.wechat_not_installed)
    }
}

/**
 * 判断微信是否安装
 */
fun isWeixinAvailable(context: Context): Boolean {
    val msgApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")
    return msgApi.isWXAppInstalled
}

fun putTextIntoClip(context: Context?, text: String?) {
    // A null context leaves the clipboard null, so nothing is copied.
    val clipboard = context?.applicationContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    val clip = ClipData.newPlainText("wechatId", text)
    // The clip is set through PrivacyProxyCall instead of directly on the manager.
    clipboard?.let { PrivacyProxyCall.Proxy.setPrimaryClip(clipboard, clip) }
}

/** The receiver form of [isWeixinAvailable]. */
@JvmName("isWeixinAvailableOf")
fun Context.isWeixinAvailable(): Boolean = isWeixinAvailable(this)

fun openWXMiniProgram(context: Context, path: String) {
    val iWXAPI: IWXAPI = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")
    val req = WXLaunchMiniProgram.Req()
    req.userName = getMiniProgramName() // 填小程序原始id
    req.path = path
    // The Boolean returned by sendReq is discarded.
    iWXAPI.sendReq(req)
}

/** The receiver form of [openWXMiniProgram]. */
@JvmName("openWXMiniProgramOf")
fun Context.openWXMiniProgram(path: String) = openWXMiniProgram(this, path)

fun getMiniProgramName(): String {
    return "WX_MINI_PROGRAM_ID_PLACEHOLDER"
}
