/*
 * Runs a hidden WebView preload and reports its status as an Int. preload stores the timeout and
 * callback, reports 3 and fetches the config asynchronously. PreloadConfigCallback then calls
 * loadUrl, which on the main thread tears down any earlier view, loads the url in a new
 * PreloadToolsWebView and arms a timeout. When a JS bridge call of application.finish reaches
 * dWebViewCallIntercept, it reports 1, marks success and destroys the view. The timeout destroys
 * the view and reports -1 unless success was marked.
 */
package com.melberix.toolssdk.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.func.logevent.WebLogEventUtils
import com.melberix.toolssdk.model.dsbridge.AiCameraAvailableResponse
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.preload.PreloadToolsWebView
import com.google.gson.Gson
import okhttp3.Request

@SuppressLint("StaticFieldLeak")
object WebViewExtManager {

    internal var timeoutMilli = 1000L * 60;
    var timeoutMilliDefault = 1000L * 60;
    var preloadUrl: String? = null
    var webView: PreloadToolsWebView? = null
    var handler: Handler? = null
    var isSuccessful = false
    var preloadResultCallback: ((Int) -> Unit)? = null

    fun preload(context: Context, toolType: String = "TANYUE_KN", timeoutMilli: Long = timeoutMilliDefault, preloadResultCallback: ((Int) -> Unit)? = null) {
        ExtLog.dPreLoad("获取预加载的链接")
        this.timeoutMilli = timeoutMilli
        this.preloadResultCallback = preloadResultCallback
        // Sent before the request is queued, so listeners see 3 ahead of any -1 from
        // PreloadConfigCallback.
        changePreloadStatus(3)
        HttpClientManager.run {
            val url = "$creationAPIHost/neko/config/preload-tools-sdk"
            val request = Request.Builder().url(url).get().headers(normalHeaders()).build()
            client.newCall(request).enqueue(PreloadConfigCallback(url, toolType, context))
        }
    }

    // 加载url
    fun loadUrl(context: Context, url: String) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Posting moves WebView creation from the OkHttp callback thread to the main looper.
        handler?.post {
            // Clears every pending message on the handler, including an earlier timeout, and
            // destroys the previous view before it is replaced.
            cleanPreload()
            webView = PreloadToolsWebView(context, tag = "TANYUE_KN")
            ExtLog.dPreLoad("执行预加载:" + url)
            webView?.loadFinalUrl(url)
            timeoutHandle()
        }
    }

    // 拦截js回调
    @JvmStatic
    fun dWebViewCallIntercept(n: String?, a: String?): Boolean {
        ExtLog.dPreLoad("callNative,方法:$n,参数:$a")
        if (isPreloadFinish(n)) {
            ExtLog.dPreLoad("预加载完成了")
            return true
        }
        if (isAiCameraAvailable(n, a)) {
            ExtLog.dPreLoad("AI摄像头检测完成了")
            return true
        }
        return false
    }

    // application.aiCameraAvailable

    fun isAiCameraAvailable(n: String?, a: String?): Boolean {
        if ("application.aiCameraAvailable" == n) {
            // A null argument still counts as handled but leaves the camera result untouched.
            if (a != null) {
                val aiCameraAvailableResponse = Gson().fromJson(a, AiCameraAvailableResponse::class.java)
                val result=getAiCameraResult(aiCameraAvailableResponse)
                CMToolsManager2.aiCameraAvailable = result

                CMToolsManager2.aiCameraAvailableListener?.invoke(result)

            }
            ExtLog.dPreLoad("AI摄像头可用")
            return true
        }
        return false
    }
    /* 结果 -1:未知，1：可用， 2:检测失败
   *   application.aiCameraAvailable
   *  */
     fun getAiCameraResult(acameraAvailableResponse: AiCameraAvailableResponse?): Int {
        // For data with available true this yields 1, for false it yields 2, and missing data or a
        // missing available yields -1.
        return  when(acameraAvailableResponse?.data?.available){
            true -> 1
            false -> 2
            else -> -1
        }
    }



    fun changePreloadStatus(type: Int) {
        preloadResultCallback?.invoke(type)
        // Preload status and AI camera result share this field and listener, so -1 or 3 from
        // preload also reach aiCameraAvailableListener.
        CMToolsManager2.aiCameraAvailable = type
        CMToolsManager2.aiCameraAvailableListener?.invoke(type)
    }

    fun isPreloadFinish(n: String?): Boolean {
        if ("application.finish" == n) {
            preloadResultCallback?.invoke(1)
            Handler(Looper.getMainLooper()).post {
                destroy()
            }
            WebLogEventUtils.preload(true, preloadUrl, null)
            isSuccessful = true
            return true
        }
        return false
    }

    fun preloadSuccess(): Boolean {
        return isSuccessful
    }

    // 超时处理
    fun timeoutHandle() {
        // With the default, destroy runs 60,000 ms after loading starts unless cleanPreload or
        // destroy removed the message first.
        handler?.postDelayed({
            destroy()
            if (!preloadSuccess()) {
                changePreloadStatus(-1)
            }
        }, timeoutMilli)
    }

    fun cleanPreload() {
        handler?.removeCallbacksAndMessages(null)
        webView?.onDestroy()
    }

    fun destroy() {
        ExtLog.dPreLoad("销毁预加载")
        webView?.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        // The callback is dropped only after success, so after a timeout it still receives later
        // status changes.
        if (preloadResultCallback != null && preloadSuccess()) {
            preloadResultCallback = null
        }
        handler = null
        webView = null
    }


}
