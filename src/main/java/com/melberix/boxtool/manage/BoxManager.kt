/*
 * Loads, reloads, resets and publishes a box shown in a BoxMobileView by linking helper objects
 * into an emit chain that ends back at this manager. The static init must set up networking first,
 * and initBox then preloads and initializes control. Each load builds a BoxUserData and sends a
 * fresh BoxStatus through the token, create and control helpers. The final status arrives in
 * doSomething, which routes it to the listener by its code. A bound lifecycle releases the helpers
 * on destroy, after which calls through them do nothing.
 */
package com.melberix.boxtool.manage

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import cn.melberix.ui.web.base.BaseWebView

import com.melberix.boxtool.BoxMobileView
import com.melberix.boxtool.HandlerManager
import com.melberix.boxtool.SourceEmit
import com.melberix.boxtool.config.BoxConfig
import com.melberix.boxtool.config.BoxManagerConfig
import com.melberix.boxtool.config.BoxNetConfig
import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.config.Environment
import com.melberix.boxtool.control.BoxControlHelper
import com.melberix.boxtool.create.BoxCreateHelper
import com.melberix.boxtool.preload.BoxPreload
import com.melberix.boxtool.preload.BoxPreloadHelper
import com.melberix.boxtool.publish.BoxPublish
import com.melberix.boxtool.publish.BoxPublishHelper
import com.melberix.boxtool.publish.PublishData
import com.melberix.boxtool.reset.BoxResetHelper
import com.melberix.boxtool.retrofit.BoxRetrofitManager
import com.melberix.boxtool.status.BoxStatus
import com.melberix.boxtool.token.BoxTokenHelper
import com.melberix.boxtool.utils.LogUtil

import okhttp3.Interceptor

class BoxManager(private val boxView: BoxMobileView) : SourceEmit() {
    /**
     * The helpers are nullable so that onRelease can drop them; every use goes through a safe call
     * and becomes a no-op after release.
     */
    private var tokenHelper: BoxTokenHelper? = BoxTokenHelper()
    private var preloadHelper: BoxPreload? = BoxPreloadHelper()
    private var createHelper: BoxCreateHelper? = BoxCreateHelper()
    private var resetHelper: BoxResetHelper? = BoxResetHelper()
    private var boxControl: BoxControlHelper? = BoxControlHelper(boxView)
    private var publishHelper: BoxPublish? = BoxPublishHelper()

    private var boxStatusListener: BoxStatusListener? = null

    companion object {
        /**
         * Registers the network config with BoxRetrofitManager; the environment is read each time
         * baseUrl is called, not captured once.
         */
        fun init(boxManagerConfig: BoxManagerConfig) {
            BoxRetrofitManager.get().init(object : BoxNetConfig {
                /**
                 * 获取base Url
                 */
                override fun baseUrl(): String {
                    // Choosing the URL also switches WebView content debugging; DEBUG and STAGING
                    // set LogUtil.isDebug, while RELEASE leaves LogUtil.isDebug as it was.
                    return when (boxManagerConfig.environment) {
                        Environment.DEBUG -> {
                            WebView.setWebContentsDebuggingEnabled(true)
                            LogUtil.isDebug = true
                            "https://test-api.box.example"
                        }
                        Environment.STAGING -> {
                            WebView.setWebContentsDebuggingEnabled(true)
                            LogUtil.isDebug = true
                            "https://staging-api.box.example"
                        }
                        Environment.RELEASE -> {
                            WebView.setWebContentsDebuggingEnabled(false)
                            "https://api.box.example"
                        }
                    }
                }

                /**
                 * 获取拦截器列表
                 */
                override fun interceptors(): List<Interceptor> {
                    return boxManagerConfig.interceptors
                }
            })
        }
    }

    //region 打开软件方式

    fun initBox(boxConfig: BoxConfig) {
        // Nothing is preloaded or initialized when getBoxInitData returns null.
        boxConfig.getBoxInitData()?.let {
            preloadHelper?.preload(it)
            boxControl?.init(it)
        }
    }

    /**
     * 设置box生命周期监听
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        boxView.webView?.onResume()
                    }
                    // The observer removes itself on destroy, so the lifecycle keeps no reference
                    // to this manager afterwards.
                    Lifecycle.Event.ON_DESTROY -> {
                        onRelease()
                        //解绑webView销毁清除内存
                        lifecycleOwner.lifecycle.removeObserver(this)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * 修改是否自动运行
     */
    fun editAutoRun(autoRun: Boolean) {
        // Copies the current data with only editAutoRun changed; with no current data, loadBox
        // runs with null.
        val boxUserData = boxUserData?.copy(editAutoRun = autoRun)
        loadBox(boxUserData)
    }

    /**
     * 静音
     */
    fun muteBox() {
        boxControl?.muteBox()
    }

    /**
     * 取消静音
     */
    fun unMuteBox() {
        boxControl?.unMuteBox()
    }

    /**
     * 获取 webView UA
     */
    fun getWebViewUa(): String? {
        return boxView.webView?.settings?.userAgentString
    }

    /**
     * 根据作品id和哈希码加载软件
     */
    fun loadBoxByWorkHashcode(workId: String?, hashcode: String?, autoRun: Boolean?) {
        val boxUserData = BoxUserData(workId = workId, workHashCode = hashcode, editAutoRun = autoRun)
        loadBox(boxUserData)
    }

    /**
     * 设置拦截器回调
     */
    fun setWebViewInterceptCallback(function: ((webView: WebView?, request: WebResourceRequest?) -> WebResourceResponse?)?) {
        boxControl?.setWebViewInterceptCallback(function)
    }

    /**
     * 根据editUrl加载软件
     */
    fun loadBoxByEditUrl(editUrl: String?, workId: String?, hashcode: String?, title: String?, autoRun: Boolean?) {
        val boxUserData = BoxUserData(editUrl = editUrl, workId = workId, workHashCode = hashcode, title = title, editAutoRun = autoRun)
        loadBox(boxUserData)
    }

    //endregion

    //region 通道相关

    /**
     * 加载软件
     */
    private fun loadBox(data: BoxUserData?) {
        // The links must be set before emit, because each helper forwards to its next emit; the
        // order token, create, control, manager ends the chain in doSomething.
        tokenHelper?.setNextSourceEmit(createHelper)
        createHelper?.setNextSourceEmit(boxControl)
        boxControl?.setNextSourceEmit(this)
        tokenHelper?.emit(BoxStatus(), data)
    }

    /**
     * 重新加载模块
     */
    fun reload() {
        loadBox(boxUserData)
    }

    /**
     * 重新登陆
     */
    fun relogin() {
        // Runs the same load chain with the stored token cleared and all other fields kept.
        loadBox(boxUserData?.copy(token = null))
    }

    /**
     * 发布
     */
    fun publish(result: ((PublishData?) -> Unit)) {
        // Reads workId and token from the current data; both are null if nothing is loaded.
        publishHelper?.publish(boxUserData?.workId, boxUserData?.token, result)
    }

    /**
     * 重置
     */
    fun reset() {
        // Reset skips the token and create steps, and it re-links control to this manager before
        // emitting.
        resetHelper?.setNextSourceEmit(boxControl)
        boxControl?.setNextSourceEmit(this)
        resetHelper?.emit(BoxStatus(), boxUserData)
    }

    //endregion

    fun setBoxListener(boxStatusListener: BoxStatusListener) {
        this.boxStatusListener = boxStatusListener
    }

    override fun doSomething(boxStatus: BoxStatus, data: BoxUserData?) {
        LogUtil.dLog("BoxStatus: $boxStatus")
        LogUtil.dLog("BoxUserData: $data")
        // A null code produces no callback at all.
        val code = boxStatus.code?.toInt() ?: return
        // 末两位 0..49 为结果状态，其余为加载中状态
        when (code % 100) {
            in 0..49 -> {
                when (code) {
                    400 -> {
                        // Code 400 reaches the listener only when the manager's stored token is
                        // non-empty; the data argument is not checked.
                        val accessToken: String? = boxUserData?.token
                        if (accessToken.isNullOrEmpty()) {
                            return
                        }
                        boxStatusListener?.resultStatus(boxStatus, data)
                    }
                    else -> {
                        boxStatusListener?.resultStatus(boxStatus, data)
                    }
                }
            }
            else -> {
                boxStatusListener?.loadingStatus(boxStatus, data)
            }
        }
    }

    /**
     * boxControl is released before it is nulled, and then the shared handlers are released and
     * the WebView is recycled.
     */
    private fun onRelease() {
        tokenHelper = null
        preloadHelper = null
        createHelper = null
        resetHelper = null
        publishHelper = null
        boxControl?.onRelease()
        boxControl = null
        HandlerManager.release()
        boxView.recycleWebView()
    }
}

/**
 * Runs the callback after a one-second delay through HandlerManager; if posting throws, it runs at
 * once on the calling thread.
 */
fun retry(callback: () -> Unit) {
    try {
        HandlerManager.postDelayed({ callback.invoke() }, 1 * 1000)
    } catch (e: Exception) {
        callback.invoke()
    }
}
