/*
 * Configures either Tencent X5 or Android system WebViews for the tools SDK. It decides per
 * content type whether X5 is used, picks the matching default user agent, applies shared settings,
 * writes an auth cookie, and stops or tears down views. Each view method checks the runtime class
 * of the ICTWebView and repeats the same steps on the X5 or the android.webkit API. Other
 * implementations are left untouched. isEnableX5 writes the shared enableX5 field, and
 * getDefaultUA calls it, so asking for a UA also updates that flag.
 */
package com.melberix.toolssdk.evolving.web.webview

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import cn.melberix.ui.web.MelberixWebConfig

import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.utils.CTDataStoreUtil
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

object CTWebViewConfig {

    /**
     * x5开关缓存的key
     */
    const val ENABLE_X5_CACHE_KEY = "ct_sdk_enable_x5"

    /**
     * 是否使用x5，默认开启。
     */
    @JvmField
    var enableX5 = true

    /**
     * X5 is used only when type is in the list below and MelberixWebConfig also allows it, so a
     * null or unknown type gives false. The result overwrites enableX5, so the latest call decides
     * the shared flag.
     */
    internal fun isEnableX5(type: String?): Boolean {
        //根据类型决定是否启用x5
        val tempEnableX5: Boolean = when (type) {
            "PYTHON" -> true
            "TANYUE_KN" -> true
            "CPP" -> true
            "ROKI" -> true
            "KN_PLAYER" -> true
            "PYTHON_OJ" -> true
            else -> false
        }

        //从CodemaoWebConfig读取开关值。
        val tempSwitch: Boolean = MelberixWebConfig.isEnableX5()

        //取缓存：目前缓存值未使用。
        CTDataStoreUtil.getBooleanSync(ENABLE_X5_CACHE_KEY, true)

        //计算默认值
        enableX5 = tempEnableX5 && tempSwitch

        // The osv and sdkControl parts of this log line are fixed text, so only type and biz
        // reflect the inputs.
        ExtLog.dTBS("是否启用X5WebView：${enableX5}--osv:true,type:${type},biz:$tempSwitch,sdkControl:true")
        return enableX5
    }

    /**
     * Calls isEnableX5, so it both chooses the engine and updates enableX5. For type "CPP" with
     * the MelberixWebConfig switch on, it returns X5's UA; for a null type, it returns the system
     * WebView's UA.
     */
    internal fun getDefaultUA(context: Context, type: String?): String {
        return if (isEnableX5(type)) {
            WebSettings.getDefaultUserAgent(context).apply {
                ExtLog.dTBS("获取x5的默认UA:$this")
            }
        } else {
            android.webkit.WebSettings.getDefaultUserAgent(context).apply {
                ExtLog.dTBS("获取webview的默认UA:$this")
            }
        }
    }


    /**
     * 设置是否开启web调试
     * */
    internal fun setWebContentsDebuggingEnabled(enabled: Boolean) {
        // Both engines are set in turn, so debugging follows the flag whichever engine a view
        // uses.
        WebView.setWebContentsDebuggingEnabled(enabled)
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled)
    }

    /**
     * 公共的webview设置
     * */
    internal fun toolSdkCommonSettings(webView: ICTWebView, userAgent: String) {
        // A view that is neither X5 nor a system WebView falls through both branches and gets no
        // settings.
        if (webView is com.tencent.smtt.sdk.WebView) {
            ExtLog.dTBS("2.设置x5的settings")

            (webView as com.tencent.smtt.sdk.WebView).settings.apply {
                // The system branch below applies the same values in the same order, so the two
                // engines start from matching settings.
                userAgentString = userAgent
                textZoom = 100
                allowContentAccess = true
                allowFileAccess = false
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = false
                allowFileAccess = true
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
                cacheMode = WebSettings.LOAD_DEFAULT
            }

            // The permission handler is installed only when the X5 extension is present; a null
            // extension skips this step.
            webView.x5WebViewExtension?.let {
                it.setWebChromeClientExtension(object : ProxyWebChromeClientExtension() {
                    override fun onPermissionRequest(
                        origin: String,
                        resources: Long,
                        callback: MediaAccessPermissionsCallback
                    ): Boolean {
                        // resources is a bit set. For example, 6 has both the 2 and 4 bits, so
                        // both callbacks below run, one per bit; a value with neither bit triggers
                        // no callback.
                        val hasAudio: Boolean = resources and 2L != 0L
                        val hasVideo: Boolean = resources and 4L != 0L
                        ExtLog.dDWebView("触发x5的确认权限")
                        if (hasAudio) {
                            callback.invoke(origin, 2L, false)
                        }
                        if (hasVideo) {
                            callback.invoke(origin, 4L, false)
                        }
                        // Returning true reports the request as handled here, even when no
                        // callback was invoked.
                        return true
                    }
                })
            }
        } else if (webView is android.webkit.WebView) {
            ExtLog.dTBS("2.设置系统webview的settings")
            (webView as android.webkit.WebView).settings.apply {
                userAgentString = userAgent
                textZoom = 100
                allowContentAccess = true
                allowFileAccess = false
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = false
                allowFileAccess = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
            }
        }
    }


    /**
     * 停止加载webview
     * */
    internal fun release(webView: ICTWebView) {
        // Only stops loading; the view is not detached or destroyed here, unlike in destroy.
        if (webView is com.tencent.smtt.sdk.WebView) {
            (webView as com.tencent.smtt.sdk.WebView).stopLoading()
        } else if (webView is android.webkit.WebView) {
            (webView as android.webkit.WebView).stopLoading()
        }
    }

    /**
     * 销毁webview
     * */
    internal fun destroy(webView: ICTWebView) {
        // The view is removed from its parent first. Then loading and JavaScript are stopped,
        // history and content are cleared and children are removed, with destroy() as the last
        // call on it.
        if (webView is com.tencent.smtt.sdk.WebView) {
            (webView as com.tencent.smtt.sdk.WebView).apply {
                //移除父布局
                parent?.let {
                    // The cast is guarded by the ViewGroup check, so a parent of another type
                    // leaves the view attached while the rest of the teardown still runs.
                    if (this.parent is ViewGroup) {
                        (it as ViewGroup).removeView(webView)
                        ExtLog.dCppRun("从父布局移除当前x5WebView")
                    }
                }

                //停止加载
                stopLoading()
                //禁用js
                settings.javaScriptEnabled = false

                //清除历史记录
                clearHistory()
                //清空视图
                clearView()

                removeAllViews()

                //释放资源
                destroy()
                ExtLog.dCppRun("销毁x5WebView")
            }
        } else if (webView is android.webkit.WebView) {
            (webView as android.webkit.WebView).apply {
                //移除父布局
                webView.parent?.let {
                    if (webView.parent is ViewGroup) {
                        (it as ViewGroup).removeView(webView)
                        ExtLog.dCppRun("从父布局移除当前DWebView")
                    }
                }

                //停止加载
                stopLoading()
                settings.javaScriptEnabled = false

                //清除历史记录
                clearHistory()
                //清空视图
                clearView()

                removeAllViews()

                //释放资源
                destroy()
                ExtLog.dCppRun("销毁DWebView")

            }

        }
    }


    /**
     * 设置cookie
     * */
    internal fun setCookie(view: ICTWebView?, authorization: String?, domain: String?, url: String?) {
        // Any exception inside is caught by runCatching and dropped, so a failed cookie write
        // returns normally with no error reported to the caller.
        runCatching {
            if (view is com.tencent.smtt.sdk.WebView) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                // The cookie name is the environment prefix plus "authorization". If the prefix
                // were "dev_", token "abc" and domain "x.com" would give
                // "dev_authorization=abc;Domain=x.com;Path = /" for url.
                val cookie: String = CTEnvUrlUtils.getCommonPrefix(CMToolsManager2.env) + "authorization"
                // A null or empty token sets no cookie, but the url and the cookie check below are
                // still logged.
                if (!TextUtils.isEmpty(authorization)) {
                    if (TextUtils.isEmpty(domain)) {
                        cookieManager.setCookie(url, "$cookie=$authorization" + ";Path = /")
                    } else {
                        cookieManager.setCookie(url, "$cookie=$authorization" + ";Domain=" + domain + ";Path = /")
                        ExtLog.dPytWork("cookie设置domain:$domain")
                    }

                }
                ExtLog.dPytWork("cookie url:$url")
                // Reads the cookie back for url and logs only whether it is empty, not its value.
                ExtLog.dLoadResult("获取X5添加token后的cookie是否为空:${TextUtils.isEmpty(cookieManager.getCookie(url))}")

            } else if (view is android.webkit.WebView) {
                // Same steps as the X5 branch, on the system CookieManager.
                val cookieManager = android.webkit.CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                val cookie: String = CTEnvUrlUtils.getCommonPrefix(CMToolsManager2.env) + "authorization"

                if (!TextUtils.isEmpty(authorization)) {
                    if (TextUtils.isEmpty(domain)) {
                        cookieManager.setCookie(url, "$cookie=$authorization" + ";Path = /")
                    } else {
                        cookieManager.setCookie(url, "$cookie=$authorization" + ";Domain=" + domain + ";Path = /")
                        ExtLog.dPytWork("cookie设置domain:$domain")
                    }

                }

                ExtLog.dPytWork("cookie url:$url")
                ExtLog.dLoadResult("获取webview添加token后的cookie是否为空:${TextUtils.isEmpty(cookieManager.getCookie(url))}")
            }
        }

    }
}
