/*
 * Keeps a process-wide stack of reusable BaseWebView instances, each wrapped in a
 * MutableContextWrapper so that a pooled view can be rebound to whichever Activity borrows it.
 * init pre-fills the stack. getWebView pops a view or creates one, points it at the caller's
 * context and gives it fresh clients. recycle releases a view, points it back at the application
 * context and pushes it while the stack is below maxSize. The stack and maxSize share one lock.
 */
package cn.melberix.ui.web

import android.content.Context
import android.content.MutableContextWrapper
import android.util.Log

import cn.melberix.ui.web.base.BaseWebChromeClient
import cn.melberix.ui.web.base.BaseWebView
import cn.melberix.ui.web.base.BaseWebViewClient

import java.util.Stack

class WebViewPool {
    /**
     * Last-in, first-out: the most recently recycled view is handed out first.
     */
    private val sPool = Stack<BaseWebView>()

    /**
     * This zero-length array serves only as the monitor for the pool's synchronized blocks.
     */
    private val lock = ByteArray(0)

    /**
     * Only recycle checks this cap; with the default of 1, a view recycled while another is pooled
     * is destroyed.
     */
    private var maxSize = 1

    companion object {
        @Volatile
        private var instance: WebViewPool? = null

        fun getInstance(): WebViewPool {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            WebViewPool()
                    }
                }
            }
            return instance!!
        }
    }

    fun setMaxPoolSize(maxSize: Int) {
        synchronized(lock) {
            this.maxSize = maxSize
        }
    }

    fun init(context: Context, count: Int = maxSize) {
        for (i in 0 until count) {
            val item = BaseWebView(MutableContextWrapper(context))
            sPool!!.push(item)
        }
    }

    fun getWebView(context: Context): BaseWebView {
        var item: BaseWebView?
        synchronized(lock) {
            if (sPool!!.size > 0) {
                item = sPool!!.pop()
                Log.d("WebViewPool", "getWebView from pool")
            } else {
                item = BaseWebView(MutableContextWrapper(context.applicationContext))
                Log.d("WebViewPool", "getWebView from create")
            }
            (item!!.context as MutableContextWrapper).baseContext = context
            item!!.webChromeClient = BaseWebChromeClient()
            item!!.webViewClient = BaseWebViewClient()
        }
        return item!!
    }

    fun recycle(webView: BaseWebView) {
        webView.release()
        (webView.context as MutableContextWrapper).baseContext = webView.context.applicationContext
        synchronized(lock) {
            if (sPool!!.size < maxSize)
                sPool!!.push(webView)
            else
                webView.destroy()
        }
    }
}
