/*
 * Hosts one web view inside a frame layout and forwards navigation, JavaScript bridging and client
 * calls to it through IMelberixWeb. At construction it creates the view, either X5 or plain as
 * MelberixWebConfig decides, gives it size and common settings, adds it as the only child and
 * registers the "common" bridge object. Overrides collected in CmSetting are applied only inside
 * loadUrl, just before loading. clearWebView detaches this layout, tears the view down and
 * destroys it.
 */
package cn.melberix.ui.web

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import cn.melberix.ui.web.bridge.CommonH5Js
import cn.melberix.ui.web.client.ICmWebChromeClient
import cn.melberix.ui.web.client.ICmWebViewClient
import cn.melberix.ui.web.core.OnReturnValue
import cn.melberix.ui.web.inter.IMelberixWeb
import cn.melberix.ui.web.view.CodeDWebView
import cn.melberix.ui.web.view.CodeX5WebView

open class MelberixWeb @JvmOverloads constructor(context: Context, set: AttributeSet? = null, i: Int = 0) :
    FrameLayout(
        context,
        set,
        i
    ) {
    /**
     * Lazy, so the CmSetting map is created on first use; loadUrl always touches it, so every load
     * passes a map to resetSettings, even an empty one.
     */
    val settings by lazy {
        CmSetting()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this is set
     * before the init block below uses it.
     */
    private var webView: IMelberixWeb = createWebView()

    init {
        // Runs before addView so the match-parent layout params are already on the child when it
        // is added.
        initConfig()
        // 增加 webview
        addView(webView.getThisView())
        // Registered under the name "common"; clearWebView removes the object by the same name.
        addJavascriptObject(CommonH5Js(MelberixWebConfig.commonH5JsImpl), "common")
    }

    fun initConfig() {
        initWebViewSize()
        initWebViewSettings()
    }

    /**
     * 初始化宽高
     */
    fun initWebViewSize() {
        // webview 铺满父布局
        webView.getThisView().layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * 初始化 webview 的配置
     */
    fun initWebViewSettings() {
        // 基本配置信息
        MelberixWebConfig.commonSettings(webView)
    }

    /**
     * A null client is ignored rather than clearing the current one; only clearWebView sets the
     * client to null.
     */
    fun setWebViewClient(cmWebViewClient: ICmWebViewClient?) {
        if (cmWebViewClient != null) {
            currentWebView.setCmWebViewClient(cmWebViewClient)
        }
    }

    fun setWebChromeClient(cmWebChromeClient: ICmWebChromeClient?) {
        if (cmWebChromeClient != null) {
            currentWebView.setCmWebChromeClient(cmWebChromeClient)
        }
    }

    val currentWebView: IMelberixWeb
        get() = webView

    fun canGoBack(): Boolean {
        return currentWebView.canGoBack()
    }


    fun goBack() {
        currentWebView.goBack()
    }

    /**
     * 支持 js 注入
     */
    fun addJavascriptObject(o: Any?, s: String?) {
        currentWebView.addJavascriptObject(o, s)
    }

    /**
     * 移除 js 注入
     */
    fun removeJavascriptObject(s: String?) {
        currentWebView.removeJavascriptObject(s)
    }

    /**
     * 加载 url
     */
    fun loadUrl(url: String) {
        // Stored in the companion, so it is shared by all MelberixWeb instances and holds the URL
        // most recently loaded by any of them.
        currentX5DWebViewUrl = url
        // Overrides are applied right before each load, so CmSetting changes made after a load
        // take effect only on the next loadUrl call.
        MelberixWebConfig.resetSettings(currentWebView, this.settings)
        currentWebView.loadUrl(url)
    }

    /**
     * Keys shared by CmSetting and MelberixWebConfig.resetSettings to identify each override.
     */
    companion object {
        val mediaPlaybackRequiresUserGesture = "mediaPlaybackRequiresUserGesture"
        val allowFileAccess = "allowFileAccess"
        val setSupportZoom = "setSupportZoom"
        val useWideViewPort = "useWideViewPort"
        val loadWithOverviewMode = "loadWithOverviewMode"
        val mixedContentMode = "mixedContentMode"
        val userAgentStringSuffix = "userAgentStringSuffix"

        /**
         * Empty until the first loadUrl call; only code in this class can assign it.
         */
        var currentX5DWebViewUrl: String = ""
            private set
    }

    fun reload() {
        currentWebView.reload()
    }

    fun callHandler(method: String, os: Array<Any?>?) {
        currentWebView.callHandler(method, os)
    }

    /**
     * Like the overload above, but also forwards the callback that receives the handler's result
     * as type T.
     */
    fun <T> callHandler(method: String, os: Array<Any?>?, onReturnValue: OnReturnValue<T>?) {
        currentWebView.callHandler(method, os, onReturnValue)
    }

    /**
     * Each setter stores its value under the matching companion key, so setting an option twice
     * keeps only the last value; values are Boolean, Int or String depending on the setter.
     */
    inner class CmSetting {
        // 需要覆盖的配置项
        val overrideSettings: HashMap<String, Any> = HashMap<String, Any>()

        fun mediaPlaybackRequiresUserGesture(p: Boolean) {
            overrideSettings[MelberixWeb.mediaPlaybackRequiresUserGesture] = p
        }

        fun allowFileAccess(p: Boolean) {
            overrideSettings[MelberixWeb.allowFileAccess] = p
        }

        fun setSupportZoom(p: Boolean) {
            overrideSettings[MelberixWeb.setSupportZoom] = p
        }

        fun useWideViewPort(p: Boolean) {
            overrideSettings[MelberixWeb.useWideViewPort] = p
        }

        fun loadWithOverviewMode(p: Boolean) {
            overrideSettings[MelberixWeb.loadWithOverviewMode] = p
        }

        fun mixedContentMode(p: Int) {
            overrideSettings[MelberixWeb.mixedContentMode] = p
        }

        fun userAgentStringSuffix(value: String) {
            overrideSettings[MelberixWeb.userAgentStringSuffix] = value
        }
    }

    fun createWebView(): IMelberixWeb {
        // 根据配置创建 X5 或普通的 webview
        return if (MelberixWebConfig.isEnableX5()) {
            CodeX5WebView(context)
        } else {
            CodeDWebView(context)
        }

    }

    fun clearWebView() {
        // 将当前控件从父布局中移除
        val parent: ViewParent? = getParent()
        // If this layout has no parent, or its parent is not a ViewGroup, the detach step is
        // skipped and teardown still runs.
        var group: ViewGroup? = null
        if (parent is ViewGroup) {
            group = parent as ViewGroup
        }
        group?.removeView(this)
        // 停止加载
        webView.stopLoading()
        // 移除所有注入的 js
        webView.removeJavascriptObject(null)
        // 清除历史的浏览记录
        webView.clearHistory()
        // 清空设置的监听
        webView.setCmWebViewClient(null)
        // 清除当前的布局显示
        webView.clearView()
        this.removeAllViews()
        // 销毁 webview
        webView.destroy()

        removeJavascriptObject("common")
    }

}
