/*
 * Wires a DWebView into the Python mobile host. bindWebView runs init, which sets up the web
 * client callbacks and registers the JsReceiver and Bluetooth JS objects. init then creates
 * JsSender, MediaHelper and BluetoothHelper, and registers the last two with hostLifecycleObserve.
 * Loading and error overlay views are attached to and removed from the bound PythonMobileView as
 * the page fails or reports init success. Because init reads pythonMobileView, bindRootView should
 * come before bindWebView, and calls that use jsReceiver, jsSender or mediaHelper only take effect
 * after init; buildConfig then applies auto-save and user agent settings, and destroy undoes the
 * timer, overlays and JS bridges.
 */
package com.melberix.pythonmobile.helper

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.melberix.pythonmobile.PythonMobileView
import com.melberix.pythonmobile.bluetooth.toolsdk.BluetoothJsApi
import com.melberix.pythonmobile.callback.NetworkErrCallback
import com.melberix.pythonmobile.callback.WebViewInterceptCallback
import com.melberix.pythonmobile.callback.WebViewShouldInterceptRequestCallback
import com.melberix.pythonmobile.dsbridge.DWebView
import com.melberix.pythonmobile.js.JsReceiver
import com.melberix.pythonmobile.js.JsSender
import com.melberix.pythonmobile.utils.IPermissionInterceptorHelper
import com.melberix.pythonmobile.utils.MethodType
import com.melberix.pythonmobile.utils.PythonChromeClient
import com.melberix.pythonmobile.utils.PythonMobileTimerUtils
import com.melberix.pythonmobile.utils.WebUtil
import okhttp3.Interceptor

class PythonWebViewHelper {
    var jsReceiver: JsReceiver? = null
    var jsSender: JsSender? = null
    private var jsBluetooth: BluetoothJsApi? = null
    var mediaHelper: MediaHelper? = null
    var jsCallbackHelper: WebJsCallbackHelper? = null
    var webViewInterceptCallback: WebViewShouldInterceptRequestCallback? = null
    private var webView: DWebView? = null
    var bluetoothHelper: BluetoothHelper? = null
    var pythonMobileView: PythonMobileView? = null
    var loadingView: View? = null
    var loadingErrorView: View? = null
    var userAgent: String = ""
    var autoSaveToRemoteServer: Boolean = true
    var timeIntervalSeconds = 180L  // 周期性保存项目的间隔，单位：秒
    var needAutoSave = false
    var timerListener: PythonMobileTimerUtils.TimerListener? = null
    val hostLifecycleObserve by lazy { PythonHostLifecycleObserve() }
    val uploadHelper by lazy { UploadHelper() }

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance of this helper.
         */
        var sidebarPaddingLeft: Int = 0
    }

    /**
     * Passing null only clears the stored reference; init, and with it every bridge and helper,
     * runs only for a non-null WebView.
     */
    fun bindWebView(webView: DWebView?) {
        this.webView = webView
        if (webView != null) {
            init()
        }
    }

    fun bindRootView(pythonMobileView: PythonMobileView) {
        this.pythonMobileView = pythonMobileView
    }

    fun addLoadingView() {
        if (loadingView != null) {
            pythonMobileView?.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun addLoadingErrorView() {
        if (loadingErrorView != null) {
            pythonMobileView?.addView(loadingErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun removeLoadingView() {
        if (loadingView != null) {
            pythonMobileView?.removeView(loadingView)
        }
    }

    fun removeLoadingErrorView() {
        if (loadingErrorView != null) {
            pythonMobileView?.removeView(loadingErrorView)
        }
    }

    /**
     * Runs on each non-null bindWebView; a second run replaces jsReceiver, jsSender and the
     * helpers and registers another MediaHelper and BluetoothHelper with hostLifecycleObserve.
     */
    fun init() {
        WebUtil.initBcmWeb(webView?.context, webView, object : NetworkErrCallback {
            // On a load error both overlays are removed before the error view is added, so the
            // error view is never added while still attached, which addView rejects.
            override fun errorCallback(request: WebResourceRequest?, e: WebResourceError?) {
                removeLoadingErrorView()
                removeLoadingView()
                addLoadingErrorView()
            }
        }, object : WebViewInterceptCallback {
            override fun call(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // Read at request time, so a callback set later through
                // setWebViewInterceptCallback still applies; returns null when none is set.
                return webViewInterceptCallback?.getResponse(view, request)
            }

        })
        jsReceiver = JsReceiver()
        // Built with pythonMobileView as it is at this moment, which is null if bindRootView has
        // not run yet.
        jsBluetooth = BluetoothJsApi(pythonMobileView, this)

        // Without an Activity context the receiver is left without a bound Activity.
        if (pythonMobileView?.context != null && pythonMobileView?.context is Activity) {
            jsReceiver?.bindActivity(pythonMobileView?.context as Activity)
        }
        // This local helper handles page events inside the library; only sidebar clicks reach the
        // user's jsCallbackHelper. The media calls read mediaHelper when they fire, so they see
        // the instance created further down in init.
        jsReceiver?.bindLocalJsHelper(object : WebJsCallbackHelper() {
            override fun onWood2InitComplete(isSuccess: Boolean) {
                if (isSuccess) {
                    removeLoadingErrorView()
                    removeLoadingView()
                } else {
                    removeLoadingErrorView()
                    removeLoadingView()
                    addLoadingErrorView()
                }
            }

            override fun onStartRecordAudio(timeout: String) {
                mediaHelper?.startRecord(timeout)
            }

            override fun onStopRecordAudio(callback: (audio: String?) -> Unit) {
                mediaHelper?.stopRecord(callback)
            }

            override fun onCancelRecordAudio() {
                // Cancel reuses stopRecord with no audio callback and the second argument set to
                // true.
                mediaHelper?.stopRecord(null, true)
            }

            override fun onCaptureImage(callback: (image: String?) -> Unit) {
                mediaHelper?.captureImage(callback)
            }

            override fun onSidebarClick(type: String) {
                jsCallbackHelper?.onSidebarClick(type)
            }
        })
        jsReceiver?.setExportHelper(ExportDialogHelper(pythonMobileView?.context))
        // The receiver is registered with a null namespace and the Bluetooth API under
        // BluetoothJsApi.namespace, so page calls are routed to one or the other by namespace.
        webView?.addJavascriptObject(this.jsReceiver, null)
        webView?.addJavascriptObject(jsBluetooth, BluetoothJsApi.namespace)
        jsSender = JsSender(webView)
        // jsSender was assigned on the line above, so the non-null assertion holds; uploadHelper
        // is the same lazily created instance that setUploadConfig configures, so that call may
        // come before or after this one.
        mediaHelper = MediaHelper(webView?.context, jsSender!!, uploadHelper)
        // Both helpers are registered with hostLifecycleObserve, which destroy releases.
        hostLifecycleObserve.registerObserver(mediaHelper!!)
        bluetoothHelper = BluetoothHelper()
        hostLifecycleObserve.registerObserver(bluetoothHelper!!)
    }

    fun setWebViewInterceptCallback(callback: WebViewShouldInterceptRequestCallback): PythonWebViewHelper {
        this.webViewInterceptCallback = callback
        return this
    }

    fun setUploadConfig(interceptors: List<Interceptor>, projectName: String, baseUrl: String): PythonWebViewHelper {
        uploadHelper.init(baseUrl, projectName, interceptors)
        return this
    }

    /**
     * jsCallbackHelper is always stored, but the receiver and sender are linked only if init has
     * already run. A later init does not link them, so call this after bindWebView.
     */
    fun bindWebJsCallbackHelper(jsHelper: WebJsCallbackHelper) {
        jsCallbackHelper = jsHelper
        jsReceiver?.bindUserJsHelper(jsHelper)
        if (jsSender != null && jsCallbackHelper != null) {
            jsSender?.bindUserJsHelper(jsCallbackHelper!!)
            jsCallbackHelper?.bindJsSender(jsSender!!)
        }
    }

    /**
     * Does nothing before init, since jsReceiver is still null.
     */
    fun bindPermissionInterceptorHelper(iPermissionInterceptorHelper: IPermissionInterceptorHelper): PythonWebViewHelper {
        jsReceiver?.setPermissionInterceptorHelper(iPermissionInterceptorHelper)
        return this
    }

    fun needAutoSave(needAutoSave: Boolean): PythonWebViewHelper {
        this.needAutoSave = needAutoSave
        return this
    }

    fun bindUserAgent(userAgent: String): PythonWebViewHelper {
        // The suffix is stored here and buildConfig adds only the prefix, so even an empty
        // argument leaves userAgent non-empty and the agent is still changed.
        this.userAgent = userAgent + " CMWoodIde/1.4.0"
        return this
    }

    fun needAutoSaveToRemoteServer(autoSaveToRemoteServer: Boolean): PythonWebViewHelper {
        this.autoSaveToRemoteServer = autoSaveToRemoteServer
        return this
    }

    /**
     * Reads needAutoSave and userAgent as they stand, so call it after those builder methods and
     * after bindWebView; autoSaveToRemoteServer is read only when each timer tick fires.
     */
    fun buildConfig() {
        if (needAutoSave) {
            // 定时自动保存作品，并把保存结果回调给使用方
            timerListener = object : PythonMobileTimerUtils.TimerListener {
                // Null values are dropped before the cast, so a result map {id=5, url=null}
                // reaches onSaveWorkComplete as {id=5}.
                override fun onTimer() {
                    // Every timer-driven save reports autoSaveToRemoteServer as the second
                    // argument to onSaveWorkComplete.
                    jsSender?.saveCurrentWork { _, isSuccess, msg, data ->
                        @Suppress("UNCHECKED_CAST")
                        jsCallbackHelper?.onSaveWorkComplete(isSuccess, autoSaveToRemoteServer, data.filterValues { it != null } as Map<String, Any>, msg)
                    }
                }
            }
            // timerListener holds only the most recent listener, and destroy removes that one.
            PythonMobileTimerUtils.addListener(timerListener!!)
        }
        // userAgent is empty unless bindUserAgent was called. The result is the existing agent
        // plus " melberix-App/2 CMWoodIde/1.4.0".
        if (!TextUtils.isEmpty(userAgent)) {
            // Appended to whatever agent the WebView already reports, so calling buildConfig again
            // appends the text a second time.
            webView?.settings?.userAgentString = webView?.settings?.userAgentString + " melberix-" + userAgent
        }
        //所有配置完成后，默认添加loading
        addLoadingView()
    }

    /**
     * The timer listener is removed first, so no timed save calls jsSender after it is torn down.
     * Nulling the overlay views afterwards makes later add and remove calls do nothing.
     */
    fun destroy() {
        if (timerListener != null) {
            PythonMobileTimerUtils.removeListener(timerListener!!)
            timerListener = null
        }
        removeLoadingErrorView()
        removeLoadingView()
        loadingErrorView = null
        loadingView = null
        jsBluetooth?.destroy()
        jsReceiver?.onDestroy()
        jsSender?.onDestroy()
        hostLifecycleObserve.release()
    }

    fun onShow() {
        hostLifecycleObserve.onShow()
    }

    fun onHide() {
        hostLifecycleObserve.onHide()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each result goes to the chrome client when it is a PythonChromeClient, then to both
        // mediaHelper and bluetoothHelper.
        if (webView?.webChromeClient is PythonChromeClient) {
            (webView?.webChromeClient as PythonChromeClient).onActivityResult(requestCode, resultCode, data)
        }
        mediaHelper?.onActivityResult(requestCode, resultCode, data)
        bluetoothHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Permission results reach only the chrome client; mediaHelper and bluetoothHelper are not
     * given them.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (webView?.webChromeClient is PythonChromeClient) {
            (webView?.webChromeClient as PythonChromeClient).onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun bindFragment(fragment: Fragment) {
        // mediaHelper exists only after init, so before bindWebView the fragment reaches neither
        // target.
        if (webView?.webChromeClient != null && webView?.webChromeClient is PythonChromeClient) {
            (webView?.webChromeClient as PythonChromeClient).bindFragment(fragment)
        }
        mediaHelper?.bindHostFragment(fragment)
    }

    fun bindLifecycle(owner: LifecycleOwner?): PythonWebViewHelper {
        hostLifecycleObserve.bindLifecycle(owner)
        return this
    }

    /**
     * Only STOP_RECORD_AUDIO is handled and every other MethodType is ignored; a null audio result
     * is passed on as an empty string.
     */
    fun doSomethingInHelper(method: MethodType, function: ((res: String) -> Unit)?) {
        when (method) {
            MethodType.STOP_RECORD_AUDIO -> {
                if (function == null) {
                    mediaHelper?.stopRecord()
                } else {
                    mediaHelper?.stopRecord(audioResultCallback = { audio -> function(audio ?: "") })
                }
            }
            else -> {}
        }
    }
}
