package cn.melberix.ui.web.base

import android.webkit.WebChromeClient

/**
 * WebChromeClient 统一配置
 */
open class BaseWebChromeClient : WebChromeClient()
