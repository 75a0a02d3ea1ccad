/*
 * A FrameLayout that hosts one CTX5WebView showing the works list page and forwards its JavaScript
 * events. The constructor configures the web view and adds it. loadUrl records the list URL in
 * lastUrl, so a crashed render process can be recovered by building a new web view and reloading
 * that URL. Events sent through the page's "events" bridge object reach toolSessionEvent, which
 * passes them to eventCallback and reports them.
 */
package com.melberix.toolssdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.melberix.toolssdk.evolving.tbs.CTX5WebView
import com.melberix.toolssdk.jsapi.EventJsApi
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.manager.ReportManager
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 作品列表webView
 */
class WorksListWebView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    @Suppress("JoinDeclarationAndAssignment")
    var dWebView: CTX5WebView = CTX5WebView(context)
    var eventCallback: EventCallback? = null
    /**
     * Last URL passed to loadUrl, kept so that a replacement web view reopens the same page.
     */
    private var lastUrl = ""

    init {
        initWebView()
        this.addView(dWebView)
    }

    /**
     * Runs for every web view instance, including the replacement built after a render crash. It
     * sets the user agent to the default plus a tool tag and the version with -SNAPSHOT removed,
     * so 3.22.0-SNAPSHOT becomes 3.22.0.
     */
    fun initWebView() {
        //添加webview的ua,添加版本号
        dWebView.settings.userAgentString =
            WebSettings.getDefaultUserAgent(context) + " MelberixTools/" + "3.22.0-SNAPSHOT".replace(
                "-SNAPSHOT",
                "",
            )
        dWebView.settings.allowFileAccess = true
        dWebView.settings.allowContentAccess = true
        dWebView.addJavascriptObject(EventJsApi(context) { toolSessionEvent(it) }, "events")
        dWebView.webViewClient = object : WebViewClient() {
            // Only a crash of the current web view is handled here. That view is torn down and
            // replaced by a new one that keeps the old layout params. The new view is then
            // reconfigured, re-added and pointed at lastUrl. Returning true reports the crash as
            // handled; any other view gets the default behavior.
            override fun onRenderProcessGone(view: WebView, detail: WebViewClient.RenderProcessGoneDetail?): Boolean {
                return if (view == dWebView) {
                    val layoutParams = dWebView.layoutParams
                    destroyWebView()

                    dWebView = CTX5WebView(context).apply {
                        this.layoutParams = layoutParams
                    }

                    initWebView()
                    addView(dWebView)
                    dWebView.loadUrl(lastUrl)
                    true
                } else {
                    super.onRenderProcessGone(view, detail)
                }
            }
        }
    }

    fun toolSessionEvent(toolsEvent: ToolsEvent) {
        // The callback is optional, but the report is sent either way.
        eventCallback?.onEventCallBack(toolsEvent)
        // ToolsEvent打点
        ReportManager.sendCollectionReport("event事件通知", "$toolsEvent, ${CMToolsManager.commonReportData}")
    }

    fun updateWorkList() {
        //dwebview 调用前端刷新作品列表
        dWebView.callHandler("updateWorkList", null)
    }

    interface EventCallback {
        fun onEventCallBack(toolsEvent: ToolsEvent)
    }

    /**
     * Detaches, stops and clears the web view before destroying it; any exception thrown during
     * teardown is ignored.
     */
    fun destroy() {
        try {
            (dWebView.parent as? ViewGroup)?.removeView(dWebView)
            dWebView.stopLoading()
            dWebView.settings.javaScriptEnabled = false
            dWebView.clearHistory()
            dWebView.clearView()
            dWebView.removeAllViews()
            dWebView.destroy()
        } catch (e: Exception) {
        }
    }

    fun destroyWebView() {
        destroy()
    }

    fun loadUrl() {
        // The URL is read from CMToolsManager on every call and saved before the load starts.
        lastUrl = CMToolsManager.getWorkListUrl()
        JSHookAop.loadUrl(dWebView, lastUrl)
        dWebView.loadUrl(lastUrl)
    }
}
