/*
 * Engine-neutral contract for the embedded web view, adding navigation, lifecycle, user agent and
 * client setters to the JavaScript bridge methods from IDSWeb. Page callbacks go through
 * ICmWebViewClient and ICmWebChromeClient instead of platform clients. getThisView supplies the
 * View to place in a layout, and recycleWebView clears state so the instance can be reused.
 */
package cn.melberix.ui.web.inter

import android.view.View

import cn.melberix.ui.web.client.ICmWebChromeClient
import cn.melberix.ui.web.client.ICmWebViewClient

/**
 * @Package cn.melberix.ui.web.inter
 */

interface IMelberixWeb : IDSWeb {
    /**
     * 是否X5
     * @return Boolean
     */
    fun isX5WebView(): Boolean

    fun setCmWebViewClient(client: ICmWebViewClient?)

    fun setCmWebChromeClient(client: ICmWebChromeClient?)

    fun getCmWebViewClient(): ICmWebViewClient?

    fun getProgress(): Int

    fun loadUrl(url: String)

    fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>)

    fun postUrl(url: String, postData: ByteArray)

    fun getUrl(): String

    fun getSettingsUA(): String

    fun canGoBack(): Boolean

    fun goBack()

    fun clearHistory()

    fun reload()

    fun stopLoading()

    fun clearView()

    fun destroy()

    fun onResume()

    fun onPause()

    /**
     * 循环利用WebView
     * 清除
     */
    fun recycleWebView()

    /**
     * 获取View
     * @return View
     */
    fun getThisView(): View
}
