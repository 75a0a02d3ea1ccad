package com.melberix.lunar.webview

import android.content.Context
import android.content.MutableContextWrapper
import cn.melberix.ui.web.MelberixWeb

/**
 * MelberixWeb 的取用：取出时绑定到当前页面的 Context，归还时清空并解绑
 */
class WebViewPool private constructor() {

    /**
     * The view is built on a MutableContextWrapper over the application context, bound to the
     * caller's context while in use.
     */
    fun getWebView(context: Context): MelberixWeb {
        val wrapper = MutableContextWrapper(context.applicationContext)
        wrapper.baseContext = context
        return MelberixWeb(wrapper)
    }

    fun recycleWebView(web: MelberixWeb?) {
        web ?: return
        // The page, its scripts, history and listeners are cleared and the view is detached, so a
        // recycled view is not kept: the next caller gets a fresh one.
        web.clearWebView()
        (web.context as? MutableContextWrapper)?.let { it.baseContext = it.applicationContext }
    }

    companion object {
        private val instance by lazy { WebViewPool() }

        @JvmStatic
        fun get(): WebViewPool = instance
    }
}
