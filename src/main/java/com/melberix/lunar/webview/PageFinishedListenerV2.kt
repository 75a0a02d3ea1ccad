/*
 * A callback that reports whether a page finished loading successfully.
 */
package com.melberix.lunar.webview

interface PageFinishedListenerV2 {
    /**
     * 页面加载完成
     */
    fun onPageFinished(sucess: Boolean)
}
