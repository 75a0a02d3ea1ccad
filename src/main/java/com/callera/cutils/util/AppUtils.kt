package com.callera.cutils.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import android.widget.Toast

/**
 * Other apps: whether one is installed, and starting WeChat or a payment app from a web page.
 */
object AppUtils {
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /** With showToast, a missing app is told to the user. */
    @JvmStatic
    @JvmOverloads
    fun isAppInstalled(context: Context?, packageName: String, showToast: Boolean = false): Boolean {
        if (context == null || packageName.isEmpty()) return false
        val installed = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (!installed && showToast) Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show()
        return installed
    }

    /** Opens WeChat's launcher screen; false when it isn't installed. */
    @JvmStatic
    fun startWechat(context: Context?): Boolean {
        val intent = context?.packageManager?.getLaunchIntentForPackage(WECHAT_PACKAGE) ?: return false
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    /**
     * A WeChat H5 payment page must be loaded with the merchant's domain as Referer: loads it so
     * and returns true; any other url returns false.
     */
    @JvmStatic
    fun startWechatPayRefer(webView: WebView?, url: String?, referer: String?): Boolean {
        if (webView == null || url == null || !url.startsWith("https://wx.tenpay.com")) return false
        webView.loadUrl(url, mapOf("Referer" to (referer ?: "")))
        return true
    }

    /** Hands an alipays:// or alipay:// url to Alipay; false for any other url or no Alipay. */
    @JvmStatic
    fun startAlipay(activity: Activity?, url: String?): Boolean =
        url != null && (url.startsWith("alipays:") || url.startsWith("alipay")) && startView(activity, url)

    /** Hands a weixin://wap/pay url to WeChat; false for any other url or no WeChat. */
    @JvmStatic
    fun startWechatPay(activity: Activity?, url: String?): Boolean =
        url != null && url.startsWith("weixin://wap/pay") && startView(activity, url)

    private fun startView(activity: Activity?, url: String): Boolean {
        if (activity == null) return false
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: Exception) {
            false
        }
    }
}
