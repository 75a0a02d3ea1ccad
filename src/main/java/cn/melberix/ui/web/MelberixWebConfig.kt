/*
 * Holds process-wide configuration for the SDK's web views and applies it to them; a view may be a
 * Tencent X5 WebView or a system android.webkit.WebView. The switch and listener methods store
 * state that isEnableX5, commonSettings and configHttpDns read later, and init loads the persisted
 * X5 switch. commonSettings applies the base settings and, for X5 views, hooks HttpDNS.
 * resetSettings then applies any per-view overrides from a CmSetting and consumes them. DNS
 * results are written into one shared CmWebDnsResult and pushed to every registered listener.
 */
package cn.melberix.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import cn.melberix.ui.web.bridge.CommonH5JsInterface
import cn.melberix.ui.web.core.ICmValueCallback
import cn.melberix.ui.web.expand.CmWebDnsResult
import cn.melberix.ui.web.inter.IMelberixWeb
import cn.melberix.ui.web.util.CmDataStoreUtil
import cn.melberix.ui.web.util.ExtLog

import com.tencent.smtt.export.external.extension.proxy.X5ProxyWebViewClientExtension
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

object MelberixWebConfig {
    /**
     * Null until setCommonH5JsInterface is called; only the setter below can change it.
     */
    internal var commonH5JsImpl: CommonH5JsInterface? = null
        private set
    /**
     * Read by commonSettings through customUASuffix, so only views configured after it is set get
     * the suffix.
     */
    private var mUserAgentSuffix: String? = null
    private val ENABLE_X5_CACHE_KEY = "ct_sdk_enable_x5"
    /**
     * The local switch is persisted under ENABLE_X5_CACHE_KEY, while the server switch lives only
     * in memory and starts true in each process.
     */
    private var enableX5 = true
    private var enableX5FromServer = true

    val customUASuffix: String? get() = mUserAgentSuffix

    /**
     * Holds a single listener; each listenLogCallback call replaces the previous one.
     */
    var logCallback:ICmValueCallback<String>? = null
        private set

    /**
     * Writes the store as well as memory, so a later init restores this choice instead of the
     * default.
     */
    fun enableX5(enableX5: Boolean) {
        this.enableX5 = enableX5
        CmDataStoreUtil.putBoolean(ENABLE_X5_CACHE_KEY, enableX5)
    }

    fun enableX5FromServer(enableX5FromServer: Boolean) {
        MelberixWebConfig.enableX5FromServer = enableX5FromServer
    }

    /**
     * Ignores the local switch: it is true only when the server switch is on and QbSdk reports the
     * X5 core as loaded.
     */
    fun enableX5FromServerAndLicence(): Boolean {
        return enableX5FromServer && QbSdk.isX5Core()
    }

    /**
     * All three must hold. For example, local true and server true with the X5 core not loaded
     * gives false, and the log line shows all three values.
     */
    fun isEnableX5(): Boolean {
        ExtLog.dTBS("本地开关：$enableX5  -  后台开关:$enableX5FromServer  - X5初始化:${QbSdk.isX5Core()}")
        return enableX5 && enableX5FromServerAndLicence()
    }

    var dnsCallback = ArrayList<ICmValueCallback<CmWebDnsResult>>()
        private set

    /**
     * The contains check means a listener equal to one already registered is not added again.
     * Listeners are notified in the order they were added.
     */
    fun listenX5HttpDnsResult(callback: ICmValueCallback<CmWebDnsResult>) {
        if (!dnsCallback.contains(callback)) {
            dnsCallback.add(callback)
        }
    }

    fun listenLogCallback(log: ICmValueCallback<String>) {
        this.logCallback = log
    }
    /**
     * Replaces the in-memory local switch with the stored value, which defaults to true when
     * nothing has been stored.
     */
    fun init(context: Context) {
        CmDataStoreUtil.init(context)
        enableX5 = CmDataStoreUtil.getBoolean(ENABLE_X5_CACHE_KEY, true)
    }

    fun setCommonH5JsInterface(commonH5JsInterface: CommonH5JsInterface) {
        commonH5JsImpl = commonH5JsInterface
    }

    /**
     * A null argument means no suffix is appended. Views that have already been configured keep
     * their current user agent.
     */
    fun setCustomUserAgentSuffix(suffix: String?) {
        mUserAgentSuffix = suffix
    }

    /**
     * Applies the flag to both engines, because either kind of view may be in use.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setWebContentsDebuggingEnabled(enable: Boolean) {
        WebView.setWebContentsDebuggingEnabled(enable)
        android.webkit.WebView.setWebContentsDebuggingEnabled(enable)
    }

    /**
     * Returns early when no overrides are pending. The map is cleared even when the view is
     * neither type, so each set of overrides is consumed exactly once.
     */
    internal fun resetSettings(webView: IMelberixWeb, setting: MelberixWeb.CmSetting) {
        if (setting.overrideSettings.isEmpty()) return
        if (webView is WebView) {
            realResetSettings(null, webView, setting)
        } else if (webView is android.webkit.WebView) {
            realResetSettings(webView, null, setting)
        }
        setting.overrideSettings.clear()
    }

    // Applies each pending override to whichever web view is present; values of the wrong type are skipped
    fun realResetSettings(
        webView: android.webkit.WebView?,
        x5WebView: WebView?,
        setting: MelberixWeb.CmSetting
    ) {

        // Keys without a branch here are ignored, and resetSettings then drops them when it clears
        // the map.
        for ((k, v) in setting.overrideSettings) {
            when (k) {
                MelberixWeb.mediaPlaybackRequiresUserGesture -> {
                    val value = v as? Boolean ?: continue
                    webView?.settings?.mediaPlaybackRequiresUserGesture = value
                    x5WebView?.settings?.mediaPlaybackRequiresUserGesture = value
                }
                MelberixWeb.allowFileAccess -> {
                    // One Boolean drives three file-access flags on whichever view is present.
                    val value = v as? Boolean ?: continue
                    webView?.settings?.allowFileAccess = value
                    webView?.settings?.allowFileAccessFromFileURLs = value
                    webView?.settings?.allowUniversalAccessFromFileURLs = value

                    x5WebView?.settings?.allowFileAccess = value
                    x5WebView?.settings?.setAllowFileAccessFromFileURLs(value)
                    x5WebView?.settings?.setAllowUniversalAccessFromFileURLs(value)
                }
                MelberixWeb.setSupportZoom -> {
                    val value = v as? Boolean ?: continue
                    webView?.settings?.setSupportZoom(value)
                    x5WebView?.settings?.setSupportZoom(value)
                }
                MelberixWeb.useWideViewPort -> {
                    val value = v as? Boolean ?: continue
                    webView?.settings?.useWideViewPort = value
                    x5WebView?.settings?.useWideViewPort = value
                }
                MelberixWeb.loadWithOverviewMode -> {
                    val value = v as? Boolean ?: continue
                    webView?.settings?.loadWithOverviewMode = value
                    x5WebView?.settings?.loadWithOverviewMode = value
                }
                MelberixWeb.mixedContentMode -> {
                    // Only an Int is accepted, so a value boxed as Long or another type is
                    // skipped.
                    val value = v as? Int ?: continue
                    webView?.settings?.mixedContentMode = value
                    x5WebView?.settings?.mixedContentMode = value
                }
                MelberixWeb.userAgentStringSuffix -> {
                    // Appends to the current user agent, so applying the override again appends
                    // the suffix a second time. For example, "UA" with " X" becomes "UA X", then
                    // "UA X X".
                    val suffix = v as? String ?: continue
                    webView?.settings?.userAgentString = webView?.settings?.userAgentString + suffix
                    x5WebView?.settings?.userAgentString =
                        x5WebView?.settings?.userAgentString + suffix
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "all")
    internal fun commonSettings(webView: IMelberixWeb) {
        if (webView is WebView) {
            webView.settings.apply {
                // Appends to whatever user agent is current, so calling commonSettings twice on
                // the same view appends the suffix twice.
                customUASuffix?.let { userAgentString += it }
                allowContentAccess = true
                allowFileAccess = false
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = false
                allowFileAccess = true
                setSupportZoom(false)
                useWideViewPort = true
                // This block assigns allowFileAccess three times, and this last assignment decides
                // the result, so file access ends disabled.
                allowFileAccess = false
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
                domStorageEnabled = true
                builtInZoomControls = false
                databaseEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                setGeolocationEnabled(true)
                pluginState = WebSettings.PluginState.ON_DEMAND
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                cacheMode = WebSettings.LOAD_DEFAULT
                textZoom = 100
            }
            webView.isNestedScrollingEnabled = true
            // HttpDNS is set up only on this X5 path; the system branch below has no counterpart.
            configHttpDns(webView)

            // Downloads are not handled inside the view. The URL goes to another app through a
            // browsable VIEW intent, and a failure such as no matching activity is caught, printed
            // and otherwise dropped.
            webView.setDownloadListener { url, _, _, _, _ ->
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // A null URL leaves the intent without data.
                    intent.data = if (url != null) Uri.parse(url) else null
                    webView.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (webView is android.webkit.WebView) {
            // Mirrors the X5 settings above, including the final disabled allowFileAccess, but
            // performs no DNS setup.
            webView.isNestedScrollingEnabled = true
            webView.settings.apply {
                customUASuffix?.let { userAgentString += it }
                allowContentAccess = true
                allowFileAccess = false
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = false
                allowFileAccess = true
                useWideViewPort = true
                setSupportZoom(false)
                allowFileAccess = false
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                domStorageEnabled = true
                builtInZoomControls = false
                databaseEnabled = true
                layoutAlgorithm = android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                textZoom = 100;
                pluginState = android.webkit.WebSettings.PluginState.ON_DEMAND
                setGeolocationEnabled(true)
                javaScriptCanOpenWindowsAutomatically = true
                cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
            }
            webView.setDownloadListener { url, _, _, _, _ ->
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.data = if (url != null) Uri.parse(url) else null
                    webView.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Does nothing when web or value is null, or when the view is neither type. Both cookie
     * managers get the same string, with a fixed Domain and Path appended.
     */
    fun synCookies(web: IMelberixWeb?, url: String, value: String?, key: String?) {
        if (web == null || value == null) return
        if (web is WebView) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie(
                url,
                key + value + ";Domain=.webhost.example;Path = /"
            )
        } else if (web is android.webkit.WebView) {
            val cookieManager = android.webkit.CookieManager.getInstance()
            cookieManager.setCookie(
                url,
                key + value + ";Domain=.webhost.example;Path = /"
            )
        }
    }

    fun clearCookies(web: IMelberixWeb?) {
        // A null or other IMelberixWeb clears both cookie managers. Removal is asynchronous and is
        // not waited on.
        if (web is WebView) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies { }

        } else if (web is android.webkit.WebView) {
            android.webkit.CookieManager.getInstance().removeAllCookies {}
        } else {
            CookieManager.getInstance().removeAllCookies { }
            android.webkit.CookieManager.getInstance().removeAllCookies {}
        }

    }

    /**
     * A single instance is shared by every view. Each DNS callback overwrites its fields, and all
     * listeners receive this same object, so a listener must copy the values to keep them past the
     * next result.
     */
    val cmWebDnsResult:CmWebDnsResult by lazy {
        CmWebDnsResult()
    }

    private val hosts = arrayListOf(".*")

    // Enables X5 HttpDNS for all hosts and forwards each DNS result to the registered listeners
    fun configHttpDns(webView: WebView) {
        val dns = Bundle()
        dns.putString("dnsServer", "119.29.29.98")
        dns.putInt("authId", 0)
        dns.putString("encryptKey", "YOUR_ENCRYPT_KEY")
        dns.putStringArrayList("hostList", hosts)
        // The extension is null when the X5 core is not in use, so the method returns before
        // registering any DNS info or callback.
        webView.x5WebViewExtension ?: return
        webView.x5WebViewExtension.invokeMiscMethod("setHttpDnsInfo", dns)

        webView.x5WebViewExtension.apply {
            // The view's current webViewClientExtension is passed to the proxy's constructor, and
            // the proxy replaces it as this view's extension.
            setWebViewClientExtension(object : X5ProxyWebViewClientExtension(
                webViewClientExtension
            ) {
                override fun onMiscCallBack(name: String?, p1: Bundle?): Any? {
                    // Callbacks with any other name are ignored and answered with null.
                    if (name == "onDnsResultCallback") {
                        // A missing key reads as an empty string, while a null bundle leaves every
                        // field null.
                        cmWebDnsResult.hostname = p1?.getString("hostname", "")
                        cmWebDnsResult.dnstype = p1?.getString("dnstype", "")
                        cmWebDnsResult.dnsresult = p1?.getString("dnsresult", "")
                        cmWebDnsResult.httpdnserror = p1?.getString("httpdnserror", "")

                        // Listeners run synchronously on the thread that delivers the callback.
                        dnsCallback.forEach {
                            it.onReceiveValue(cmWebDnsResult)
                        }
                    }
                    return null
                }
            })
        }
    }


}
