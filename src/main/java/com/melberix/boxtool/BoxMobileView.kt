/*
 * A FrameLayout that borrows a WebView from a shared pool when it is built and gives it back
 * through recycleWebView. Each constructor takes the WebView at once but adds it as a full-size
 * child only in a posted task, so it is not a child until that task runs. The WebView is exposed
 * as a BaseWebView, and each read of boxManager creates a new BoxManager around this layout.
 */
package com.melberix.boxtool

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import cn.melberix.ui.web.WebViewPool
import cn.melberix.ui.web.base.BaseWebView
import com.melberix.boxtool.manage.BoxManager

class BoxMobileView : FrameLayout {
    private var pooledWebView: WebView? = null

    constructor(
        context: Context,
    ) : super(context) {
        pooledWebView = WebViewPool.getInstance().getWebView(getContext())
        // The lambda reads pooledWebView when it runs, so if recycleWebView ran first it adds
        // null. That failure, or adding a view that already has a parent, is logged instead of
        // thrown.
        post {
            try {
                addView(
                    pooledWebView,
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            } catch (e: Exception) {
                Log.e("BoxMobileView", "Failed to add pooled WebView", e)
            }
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        pooledWebView = WebViewPool.getInstance().getWebView(getContext())
        post {
            try {
                addView(
                    pooledWebView,
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            } catch (e: Exception) {
                Log.e("BoxMobileView", "Failed to add pooled WebView", e)
            }
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        pooledWebView = WebViewPool.getInstance().getWebView(getContext())
        post {
            try {
                addView(
                    pooledWebView,
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            } catch (e: Exception) {
                Log.e("BoxMobileView", "Failed to add pooled WebView", e)
            }
        }
    }

    val webView: BaseWebView?
        get() = pooledWebView as BaseWebView?

    val boxManager: BoxManager
        get() = BoxManager(this)

    /**
     * Detaches the WebView, returns it to the pool and clears the field; a second call finds null
     * and returns nothing to the pool.
     */
    fun recycleWebView() {
        removeView(pooledWebView)
        (pooledWebView as BaseWebView?)?.also {
            WebViewPool.getInstance().recycle(it)
        }
        pooledWebView = null
    }
}
