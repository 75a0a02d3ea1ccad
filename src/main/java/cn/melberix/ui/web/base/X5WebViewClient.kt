package cn.melberix.ui.web.base

import com.tencent.smtt.sdk.WebViewClient

/**
 * X5WebViewClient配置
 */
class X5WebViewClient: WebViewClient() {

}
