package cn.melberix.ui.web.base

import android.webkit.WebViewClient

/**
 * WebViewClient 统一配置
 */
open class BaseWebViewClient : WebViewClient()
