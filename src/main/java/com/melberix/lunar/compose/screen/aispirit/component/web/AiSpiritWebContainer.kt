/*
 * Hosts a pooled web view for the AI spirit chat page and relays the page's JavaScript callbacks
 * to one AiSpiritWebListener. The constructor takes the web view, attaches a page client that
 * reports back through onPageFinished, registers the AiSpiritJs bridge backed by aiJsImpl, and
 * adds the view hidden. Callers then call loadUrl, toggle updateVisibility and finally call
 * release. After release, webView and the listener are null, so any bridge callback that arrives
 * later is dropped.
 */
package com.melberix.lunar.compose.screen.aispirit.component.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.melberix.ui.web.MelberixWeb
import com.melberix.lunar.componentbase.tools.invisible
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus
import com.melberix.lunar.util.getActivityFromContext
import com.melberix.lunar.webview.AiSpiritJs
import com.melberix.lunar.webview.AiSpiritJsInterface
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool

@SuppressLint("ViewConstructor")
class AiSpiritWebContainer(context: Context, private var webListener: AiSpiritWebListener?) : FrameLayout(context), PageFinishedListenerV2 {

    var webView: MelberixWeb? = null
        private set

    /**
     * The bridge implementation the page calls into. Each callback checks webView first, so
     * nothing reaches the listener once release has run.
     */
    private val aiJsImpl = object : AiSpiritJsInterface {
        override fun getActivity(): Activity? {
            val activity = getActivityFromContext(context)
            // Returns null both when no activity is found and when the activity is finishing or
            // destroyed.
            if (activity != null && (activity.isDestroyed || activity.isFinishing)) return null
            return activity
        }

        override fun onPageLoadSuccess() {
            if (webView == null) return
            webListener?.onPageLoadResult(true)
        }

        override fun onPageLoadFail() {
            if (webView == null) return
            webListener?.onPageLoadResult(false)
        }

        override fun onChatStatusChange(chatStatus: AiSpiritChatStatus) {
            if (webView == null) return
            webListener?.onChatStatusChange(chatStatus)
        }

        // Opens the popup directly instead of going through the listener. It is still skipped
        // after release.
        override fun showHtml(html: String) {
            if (webView == null) return
            showHtmlPopup(html)
        }

        override fun displayAudioReplySwitch(show: Boolean, enable: Boolean) {
            if (webView == null) return
            webListener?.displayAudioReplySwitch(show, enable)
        }

        override fun openFeedbackPage(feedbackList: List<String>) {
            if (webView == null) return
            webListener?.openFeedbackPage(feedbackList)
        }
    }

    init {
        val webView = WebViewPool.get().getWebView(context)
        // The client and the JavaScript object are attached before the view is added or any URL is
        // loaded, so the first page load already sees both.
        webView.setWebViewClient(DsbrigeViewV2(this))
        webView.addJavascriptObject(AiSpiritJs(aiJsImpl), null)
        this.webView = webView
        addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Stays hidden until the caller passes true to updateVisibility.
        webView.invisible()
    }

    override fun onPageFinished(success: Boolean) {
        // Only failures are forwarded here. Successful loads reach the listener only through the
        // bridge's onPageLoadSuccess.
        if (!success && webView != null) {
            webListener?.onPageLoadResult(false)
        }
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    /**
     * Detaches the view and drops both references, which turns every later bridge callback and
     * every later call here into a no-op.
     */
    fun release() {
        webView?.let {
            removeView(it)
        }
        webView = null
        webListener = null
    }

    fun updateVisibility(shown: Boolean) {
        if (shown) webView?.visible() else webView?.invisible()
    }

    fun showHtmlPopup(html: String) {
        // When the popup closes, the page is told through onCloseHtmlDialog, provided the
        // container has not been released by then.
        HtmlPopupView.show(context, html) {
            webView?.let { AiSpiritJs.onCloseHtmlDialog(it.currentWebView) }
        }
    }

    /**
     * Tells the page to close its feedback page. Nothing happens after release.
     */
    fun notifyFeedbackHide() {
        webView?.let { AiSpiritJs.closeFeedbackPage(it.currentWebView) }
    }

    interface AiSpiritWebListener {
        fun openFeedbackPage(feedbackList: List<String>)
        fun onPageLoadResult(success: Boolean)
        fun onChatStatusChange(chatStatus: AiSpiritChatStatus)
        fun displayAudioReplySwitch(show: Boolean, enable: Boolean)
    }
}
