package cn.melberix.ui.web.base

import com.tencent.smtt.sdk.WebChromeClient

/**
 * WebChromeClient 统一配置
 */
class X5WebChromeClient : WebChromeClient() {

}
