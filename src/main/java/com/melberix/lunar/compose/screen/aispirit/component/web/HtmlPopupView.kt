/*
 * Shows a full-screen popup that renders a given HTML string in a fresh CodeDWebView. show checks
 * that the context leads to a live activity, builds the popup options and wraps the caller's
 * callback as the dismiss callback. When the popup is created, onCreate looks up the views, wires
 * the close button and loads the HTML, in that order. On dismiss, clearWeb detaches and destroys
 * that web view.
 */
package com.melberix.lunar.compose.screen.aispirit.component.web

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.impl.FullScreenPopupView
import cn.melberix.ui.web.view.CodeDWebView
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.getActivityFromContext
import com.melberix.utils.util.isPadDevice

class HtmlPopupView(context: Context, private val html: String) : FullScreenPopupView(context) {

    private var webView: CodeDWebView? = null
    private var ivPopupClose: View? = null
    private var flWebview: FrameLayout? = null

    /**
     * Uses the pad layout on tablet devices and the phone layout otherwise. Both must provide
     * ivPopupClose and flWebview.
     */
    override fun getImplLayoutId() = if (context.isPadDevice()) R.layout.ai_spirit_html_pad else R.layout.ai_spirit_html_phone

    override fun onCreate() {
        super.onCreate()
        initViews()
        initListeners()
        initWebView()
    }

    fun initViews() {
        ivPopupClose = findViewById(R.id.ivPopupClose)
        flWebview = findViewById(R.id.flWebview)
    }

    fun initListeners() {
        ivPopupClose?.click { dismiss() }
    }

    fun initWebView() {
        val mWebView = CodeDWebView(context)
        webView = mWebView
        flWebview?.addView(mWebView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Passes a null base URL and a null history URL, so the string is rendered without an
        // origin page.
        webView?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    override fun onDismiss() {
        super.onDismiss()
        clearWeb()
    }

    fun clearWeb() {
        // Any exception during teardown is swallowed, so webView is still set to null afterwards.
        runCatching {
            webView?.let {
                // The view is removed from its container before it is stopped and destroyed.
                flWebview?.removeView(it)
                it.stopLoading()
                it.removeJavascriptObject(null)
                it.clearHistory()
                it.setCmWebViewClient(null)
                it.clearView()
                it.destroy()
            }
        }
        webView = null
    }

    companion object {
        fun show(context: Context, html: String, onDismiss: () -> Unit) {
            // Returns silently when there is no activity or it is finishing or destroyed. In that
            // case no popup appears and onDismiss is never invoked.
            val activity = getActivityFromContext(context) ?: return
            if (activity.isFinishing || activity.isDestroyed) return
            // Back press dismisses the popup but a touch outside does not. The popup is destroyed
            // on dismiss, and dismissal triggers the caller's onDismiss.
            CvPopup.with(activity)
                .config(
                    PopupOptions()
                        .isDestroyOnDismiss(true)
                        .hasNavigationBar(false)
                        .hasStatusBar(true)
                        .isViewMode(true)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .setOnDismissCallback { onDismiss() },
                )
                .asCustom(HtmlPopupView(activity, html))
                .show()
        }
    }
}
