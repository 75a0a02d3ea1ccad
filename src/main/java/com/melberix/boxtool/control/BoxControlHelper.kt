/*
 * Drives a Box page hosted in a WebView and reports each step as a BoxStatus through the inherited
 * emiter. init must run first: it extends the user agent, registers the JS receiver under the
 * namespace and installs a DsbrigeView client. That client forwards to the mutable
 * webViewLoadListener and outSideCallBack fields. loadBox builds the URL, replaces both listeners
 * and loads the page. A successful page load starts a four-minute timeout, and the loadError,
 * isLoadingBoxEngine and oldUrl fields carry state from one load to the next.
 */
package com.melberix.boxtool.control

import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.melberix.boxtool.BoxMobileView
import com.melberix.boxtool.HandlerManager
import com.melberix.boxtool.SourceEmit
import com.melberix.boxtool.config.BoxInitData
import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.status.BoxStatus
import com.melberix.boxtool.webview.DsbrigeView
import com.melberix.boxtool.webview.PageFinishedListener
import com.melberix.boxtool.webview.js.JsReceiver
import com.melberix.boxtool.webview.js.JsSender

class BoxControlHelper(val boxMobileView: BoxMobileView): SourceEmit(),BoxControl {

    private val BOX_NAME_SPAVE = "boxtool"
    private var isLoadingBoxEngine = false  // 正在加载Box引擎
    private var loadError = false // 加载出错
    /**
     * Last URL passed to loadUrl; it is compared with the next URL built so that an unchanged,
     * error-free page can be reported as loaded without reloading.
     */
    private var oldUrl : String? = null

    private val jsReceiver : JsReceiver by lazy {
        JsReceiver()
    }

    private val jsSender : JsSender by lazy {
        JsSender(boxMobileView)
    }

    private var outSideCallBack : ((WebView?, WebResourceRequest?) -> WebResourceResponse?)? = null
    private var webViewLoadListener: ((Boolean) -> Unit)? = null

    private val overTimeRunnable : Runnable by lazy {
        // Fires only if nothing cancels it within the delay posted after a page load; 412 means
        // statuses 452 to 454 arrived since that load, and 413 means none did.
        Runnable {
            loadError = true
            if(isLoadingBoxEngine){
                emiter?.emit(BoxStatus(412,"Box网页渲染超时"),boxUserData)
            }else{
                emiter?.emit(BoxStatus(413,"Box网页渲染超时,fail_reason:Box引擎加载失败"),boxUserData)
            }
        }
    }

    override fun init(boxInitData: BoxInitData) {
        boxMobileView.webView?.settings?.apply {
            // Appends rather than replaces, so calling init twice repeats the suffix.
            userAgentString += boxInitData.boxUa
        }
        boxMobileView.webView?.addJavascriptObject(jsReceiver,BOX_NAME_SPAVE)
        boxMobileView.webView?.let {
            it.webViewClient = DsbrigeView(object : PageFinishedListener{
                override fun onPageFinished(isSuccess: Boolean) {
                    webViewLoadListener?.invoke(isSuccess)
                }

                override fun getResponse(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    return outSideCallBack?.invoke(view, request)
                }
            })
        }
    }


    override fun loadBox(force: Boolean) {
        // 加载Box网页
        if(boxUserData?.editUrl == null){
            emiter?.emit(BoxStatus(410,"未获取到BoxUrl"),boxUserData)
            return
        }
        emiter?.emit(BoxStatus(450,"开始加载Box"),boxUserData)

            if(boxUserData?.token.isNullOrEmpty() ){
            emiter?.emit(BoxStatus(501,"Box登陆态失效"),boxUserData)
            return
        }

        // Example: editUrl E, token T and a null editAutoRun give E?token=T&editAutoRun=false.
        val url = "${boxUserData?.editUrl?:""}?token=${boxUserData?.token}&editAutoRun=${boxUserData?.editAutoRun ?: false}"
        // Short-circuits with 400 only when force is true; doSomething passes true for 200 and
        // false for 300, so 300 always reloads.
        if(oldUrl == url && force && !loadError){
            // 相同的地址且上次加载未出错，则不重新加载，直接通知Box加载成功
            emiter?.emit(BoxStatus(400,"Box加载成功"),boxUserData)
            return
        }
        oldUrl = url

        // Replaced on every load, so only the latest call's handler routes statuses; codes not
        // listed are dropped.
        jsReceiver.setBoxLoadingStatusListener { boxStatus ->
            when(boxStatus.code){
                452,
                453,
                454 ->{
                    // 记录Box引擎正在加载
                    isLoadingBoxEngine = true
                    emiter?.emit(boxStatus,boxUserData)
                }
                402 ->{
                    // 直接回调给用户，并取消超时检测
                    emiter?.emit(boxStatus,boxUserData)
                    HandlerManager.removeCallbacks(overTimeRunnable)
                }
                400 ->{
                    loadError = false
                    emiter?.emit(boxStatus,boxUserData)
                    HandlerManager.removeCallbacks(overTimeRunnable)
                }
                403 -> {
                    // A 403 whose message is non-empty and differs from the current token is
                    // ignored, and the timeout keeps running.
                    if((boxStatus.message.isNullOrEmpty() || boxStatus.message == boxUserData?.token)){
                        loadError = true
                        emiter?.emit(BoxStatus(501,"Box登陆态失效"),boxUserData?.copy(null))
                        HandlerManager.removeCallbacks(overTimeRunnable)
                    }
                }
            }
        }
        webViewLoadListener = {
            if(!it){
                // Setting loadError here means the next same-URL load with force is not
                // short-circuited; no timeout is armed on failure.
                loadError = true
                emiter?.emit(BoxStatus(411,"Box网页加载失败"),boxUserData)
            }else{
                // Each successful page load clears the engine flag and restarts the 240000 ms
                // timeout, so a reload never leaves two pending.
                isLoadingBoxEngine = false
                HandlerManager.removeCallbacks(overTimeRunnable)
                HandlerManager.postDelayed(overTimeRunnable, (4 * 60 * 1000).toLong())
                emiter?.emit(BoxStatus(451,"Box网页加载成功,开始渲染Box"),boxUserData)
            }
        }
        // loadUrl called through a null webView yields null, so the elvis emits 410 instead.
        boxMobileView.webView?.loadUrl(url) ?: emiter?.emit(BoxStatus(410,"未获取到BoxUrl"),boxUserData)
    }

    override fun muteBox() {
        jsSender.muteBox {
            if(it){
                // 静音成功
                emiter?.emit(BoxStatus(460,"静音成功"),boxUserData)
            }else{
                emiter?.emit(BoxStatus(461,"静音失败"),boxUserData)
            }
        }
    }

    override fun unMuteBox() {
        jsSender.unMuteBox {
            if(it){
                // 取消静音成功
                emiter?.emit(BoxStatus(462,"取消静音成功"),boxUserData)
            }else{
                emiter?.emit(BoxStatus(463,"取消静音失败"),boxUserData)
            }
        }
    }

    /**
     * Clears the callbacks and the JS object and cancels the timeout so nothing emits after
     * release; a later loadBox without init leaves the JS receiver unregistered.
     */
    override fun onRelease() {
        resetWebViewInterceptCallback()
        jsReceiver.removeBoxLoadingStatusListener()
        boxMobileView.webView?.removeJavascriptObject(BOX_NAME_SPAVE)
        webViewLoadListener = null
        HandlerManager.removeCallbacks(overTimeRunnable)
        // The webViewClient getter exists only from API 26, so older versions skip destroying the
        // client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dsbvView: DsbrigeView? = boxMobileView.webView?.webViewClient as DsbrigeView?
            dsbvView?.destroy()
        }
    }

    override fun doSomething(boxStatus: BoxStatus, data: BoxUserData?) {
        // 200 asks for a reload that may be short-circuited, while 300 asks for one that always
        // reaches the WebView; every other status is passed on unchanged.
        when(boxStatus.code){
            200,300 ->{
                // 需要刷新页面
                loadBox(boxStatus.code == 200)
            }
            else ->{
                emiter?.emit(boxStatus,boxUserData)
            }
        }
    }

    ////////////////////////////  提供一些操作WebView的能力 ///////////////////////////////

    // 设置webview的拦截回执
    fun setWebViewInterceptCallback(callback: ((WebView?, WebResourceRequest?) -> WebResourceResponse?)?) {
        outSideCallBack = callback
    }

    // 重置拦截回执
    fun resetWebViewInterceptCallback(){
        // Also called by onRelease, so an intercept callback must be set again after release.
        outSideCallBack = null
    }
}
