/*
 * Shows one web page named by intent extras, under a title bar with a back button. initData
 * configures the web view before loading the url. Every resource request goes to
 * InterceptRequestHelper first. The hardware back key walks the web history before the activity
 * closes, and onDestroy detaches and destroys the web view before the superclass teardown runs.
 */
package com.melberix.lunar.activity

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.melberix.ui.web.expand.toCmWebResourceRequest
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.lunar.databinding.ActivityH5SimpleBinding
import com.melberix.lunar.webview.InterceptRequestHelper

class SimpleH5Activity : BaseViewBindingActivity() {
    companion object {}

    private var url: String = ""
    private var title: String = ""

    val binding by lazy {
        ActivityH5SimpleBinding.inflate(layoutInflater)
    }
    override fun getContentView(): View =
        binding.root

    /**
     * Taken from the viewName extra, or empty when that extra is absent.
     */
    override fun viewName(): String = intent.getStringExtra("viewName") ?: ""

    override fun initData() {
        // Settings and clients are applied before loadUrl, so the first load already uses them.
        addJavascriptObject()
        url = intent.getStringExtra("url") ?: ""
        // Missing url or title extras become empty strings.
        title = intent.getStringExtra("title") ?: ""
        binding.tvTitle.text = title
        binding.webview.loadUrl(url)
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    private fun addJavascriptObject() {
        // The flag is static, so this affects every WebView in the process, not just this one.
        DWebView.setWebContentsDebuggingEnabled(false)
        binding.webview.settings.run {
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowContentAccess = true
            setSupportMultipleWindows(true)
            useWideViewPort = true
            builtInZoomControls = false
            domStorageEnabled = true
            javaScriptEnabled = true
            databaseEnabled = true
            textZoom = 100
            setGeolocationEnabled(false)
            pluginState = WebSettings.PluginState.ON_DEMAND
            setSupportZoom(true)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            javaScriptCanOpenWindowsAutomatically = true
            textZoom = 100
        }
        binding.webview.webChromeClient = WebChromeClient()
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // A non-null response from the helper is served in place of the network. A null
                // result falls through to default loading.
                return InterceptRequestHelper.handShouldInterceptRequest(request?.toCmWebResourceRequest())
                    ?: super.shouldInterceptRequest(view, request)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back moves one page back in history when that is possible. With no history, or for any
        // other key, default handling applies, which for back closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
                return true
            }
            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        (binding.webview.parent as ViewGroup).removeView(binding.webview)
        binding.webview.destroy()
        super.onDestroy()
    }

}
