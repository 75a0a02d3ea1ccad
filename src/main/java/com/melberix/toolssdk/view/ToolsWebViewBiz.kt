/*
 * Adds two things to the tools web view chain: a full-screen loading state view and loading of
 * bundled local pages. The state view is built lazily, and setStateButtonsListener builds it
 * before attaching the listener. destroy releases it, so a later call builds a fresh one. The web
 * view itself comes from getCurrentDWebView, which subclasses override. Here it returns null, so
 * loadLocal only records the URL.
 */
package com.melberix.toolssdk.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet

import com.melberix.toolssdk.evolving.tbs.CTX5WebView
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.melberix.toolssdk.view.pop.LoadingFullScreenView
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

/**
 * 核心业务逻辑
 */
abstract class ToolsWebViewBiz(context: Context, attrs: AttributeSet?) : ToolsWebViewCommunication(context, attrs) {
    private var stateView: LoadingFullScreenView? = null
    var loacalUrl = ""
    fun createStateView() {
        ExtLog.dLeak("为webview的多状态创建LoadingFullScreenView")
        // An existing state view is kept, so repeated calls never create a second one.
        stateView = stateView ?: LoadingFullScreenView(context)
    }

    //状态view按钮监听
    open fun setStateButtonsListener(listener: LoadingFullScreenPop.ButtonOnClickListener) {
        createStateView()
        stateView?.setButtonsOnClickListener(listener)
    }

    open fun destroy() {
        stateView?.onDestroy()
        stateView = null
    }

    open fun getCurrentDWebView(): CTX5WebView? {
        return null
    }

    fun loadLocal(bcmsource: Long?, bcmId: Uri) {
        val url = "file:///android_asset/work_local/index.html$bcmId"
        loacalUrl = url
        getCurrentDWebView()?.apply {
            JSHookAop.loadUrl(this, url)
            loadUrl(url)
        }
        ExtLog.dKnLoad("加载本地文件:$url")
    }
}
