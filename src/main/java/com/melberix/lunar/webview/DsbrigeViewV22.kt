/*
 * A web view client that screens each navigation and resource request with
 * InterceptRequestHelper's host check and syncs the login cookie. It takes the account token in
 * the main process and GeneralWebPage.baseToken in any other. A shared complete flag is set by
 * onPageStarted, cleared by SSL or main-frame errors, and handed to PageFinishedListenerV2 only
 * when progress has reached 100. Https navigations are left to the web view. Blocked hosts and
 * plain http go to about:blank, and other schemes go to the system.
 */
package com.melberix.lunar.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceResponse
import cn.melberix.ui.web.MelberixWebConfig
import cn.melberix.ui.web.client.ICmWebViewClient
import cn.melberix.ui.web.expand.CmWebResourceRequest
import cn.melberix.ui.web.expand.ReceiveWebError
import cn.melberix.ui.web.inter.IMelberixWeb
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.util.MelbeRixHelper
import java.net.URL

/**
 * Desc: js web view client for dsbrdge js library
 */
open class DsbrigeViewV22(
    @JvmField var mFinishedListener: PageFinishedListenerV2?
) : ICmWebViewClient {
    /**
     * True from page start until an SSL or main-frame error; onPageFinished passes it on.
     */
    @JvmField
    var complete = false
    @JvmField
    val TAG = "DsbrigeViewV2"
    /**
     * Updated from request headers in shouldInterceptRequest, but never used for loading in this
     * class.
     */
    @JvmField
    var mReferer: String = ""
    /**
     * Clears the listener so no later finish is reported.
     */
    open fun destroy() {
        mFinishedListener = null
    }

    override fun shouldOverrideUrlLoading(web: IMelberixWeb?, url: String?): Boolean {
        if (url == null) return true
        CMLog.createCustomLog()
            .addIndex("url", url).commitLogAndException("DsbrigeViewV22", "shouldOverrideUrlLoading")
        // Outside the main process, the token comes from GeneralWebPage.baseToken rather than the
        // account helper.
        MelberixWebConfig.synCookies(
            web,
            url,
            if (MainApplication.isMainProcess()) MelbeRixHelper.accountToken else GeneralWebPage.baseToken,
            MainApplication.getTokenKey()
        )
        // java.net.URL throws on unknown schemes, so those skip the host check and reach the
        // intent branch.
        try {
            val currentHost = URL(url).host
            if (InterceptRequestHelper.checkHostNotPassed(currentHost)) {
                web?.loadUrl("about:blank")
                return true
            }
        } catch (throwable: Throwable) {
            // 不做任何处理
        }
        if (url.startsWith("http://")) {
            CMLog.createCustomLog()
                .addIndex("url", url)
                .commitLogAndException("DsbrigeViewV22", "拦截http重载")
            web?.loadUrl("about:blank")
            return true
        }
        // False lets the web view load https itself, with no stored Referer added.
        if (url.startsWith("https://")) {
            return false
        }
        // Other schemes open in another app, with NEW_TASK because the context need not be an
        // Activity. A missing handler is only logged.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            web?.getThisView()?.context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    override fun shouldInterceptRequest(
        web: IMelberixWeb?,
        request: CmWebResourceRequest?
    ): WebResourceResponse? {
        val isPassed = InterceptRequestHelper.checkHostNotPassed(request?.url?.host)
        if (isPassed) return InterceptRequestHelper.getErrorWebResp(true)
        // Cookies are synced only for requests whose host passed the check above. The same process
        // rule picks the token.
        request?.apply {
            MelberixWebConfig.synCookies(
                web,
                url.toString(),
                if (MainApplication.isMainProcess()) MelbeRixHelper.accountToken else GeneralWebPage.baseToken,
                MainApplication.getTokenKey()
            )
            request.requestHeaders?.apply {
                if (this.containsKey("Referer")) {
                    mReferer = this["Referer"] ?: ""
                }
            }
        }
        // X5 gets null so it fetches the resource itself, while the system engine uses the
        // helper's response.
        if (web?.isX5WebView() == true) {
            return null
        }
        return InterceptRequestHelper.handShouldInterceptRequest(request)
    }

    override fun onReceivedSslError(web: IMelberixWeb?, url: String?) {
        // Sets the shared helper flag and marks the current load as failed.
        InterceptRequestHelper.sslErrorAppear = true
        complete = false
        runCatching {
            CMLog.createCustomLog()
                .addIndex("url", url)
                .commitLogAndException("onReceivedSslError", "SSL证书校验失败")
        }
    }

    override fun onReceivedError(
        web: IMelberixWeb?,
        request: ReceiveWebError?
    ) {
        // A subresource error leaves complete unchanged and is only logged.
        if (request?.isForMainFrame == true) {
            complete = false
        }
        CMLog.createCustomLog()
            .addIndex("error", request?.code)
            .addIndex("msg", request?.msg ?: "")
            .commitLogAndException("DsbrigeViewV22", "onReceivedError1")
    }

    override fun onReceivedHttpError(
        web: IMelberixWeb?,
        request: ReceiveWebError?
    ) {
        CMLog.createCustomLog()
            .addIndex("respCode", request?.code.toString())
            .addIndex("respMsg", request?.msg.toString())
            .commitLogAndException("DsbrigeViewV2", "onReceivedHttpError")
    }

    override fun onPageStarted(web: IMelberixWeb?, url: String?, favicon: Bitmap?) {
        CMLog.createCustomLog().addIndex("url", url.toString())
            .commitLogAndException("DsbrigeViewV22", "onPageStarted")
        complete = true
    }

    override fun onPageFinished(web: IMelberixWeb?, url: String?) {
        // A finish below full progress, e.g. at 80, is logged but not reported. The listener hears
        // from a finish only when progress is 100.
        if (web?.getProgress() == 100) {
            mFinishedListener?.onPageFinished(complete)
        }
        CMLog.createCustomLog().addIndex("url", url.toString())
            .addIndex("isComplete", complete.toString())
            .commitLogAndException(TAG, "onPageFinished")
    }

    override fun onRenderProcessGone(web: IMelberixWeb?): Boolean {
        CMLog.createCustomLog()
            .addIndex("url", web?.getUrl().toString())
            .addIndex("isX5", web?.isX5WebView().toString())
            .commitLogAndException("DsbrigeViewV22", "onRenderProcessGone")
        // True reports the render crash as handled, so the app keeps running.
        return true
    }
}
