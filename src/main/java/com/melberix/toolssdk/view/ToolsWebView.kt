/*
 * Hosts a Tencent smtt WebView that loads tool pages, exposes native JS bridge objects to them,
 * serves some requests from local files and caches, and tracks whether each page load succeeds.
 * initView configures the current dWebView, registers the bridge namespaces and installs the
 * Chrome and page clients; init runs it once, and a render-process crash runs it again on a fresh
 * view. Each load arms a timeout runnable on the manager's handler: a CONFIG_SDK event from the
 * page cancels it and reports success or failure, and if it fires first a single handshake decides
 * the outcome. callHandlerWithTimeOut sends calls from native code to JS, and an atomic flag lets
 * only one of the reply or the timeout reach the caller.
 */
package com.melberix.toolssdk.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.cpp.jsobjects.network.INetworkProvider
import com.melberix.toolssdk.cpp.jsobjects.network.NetworkJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.file.CppFileJsApi
import com.melberix.toolssdk.evolving.tbs.CTX5WebView
import com.melberix.toolssdk.evolving.web.webview.CTWebViewConfig
import com.melberix.toolssdk.evolving.web.webview.shuoldinterceptrequest.CTUrlInterceptUtils
import com.melberix.toolssdk.func.logevent.WebLogEventUtils
import com.melberix.toolssdk.func.logevent.WorkLogEventUtils
import com.melberix.toolssdk.jsapi.AccountJsApi
import com.melberix.toolssdk.jsapi.ApplicationJsApi
import com.melberix.toolssdk.jsapi.AudioJsApi
import com.melberix.toolssdk.jsapi.BluetoothJsApi
import com.melberix.toolssdk.jsapi.DeviceJsApi
import com.melberix.toolssdk.jsapi.DialogJsApi
import com.melberix.toolssdk.jsapi.EventJsApi
import com.melberix.toolssdk.jsapi.FileJsApi
import com.melberix.toolssdk.jsapi.OnMessageJsApi
import com.melberix.toolssdk.jsapi.RecordJsApi
import com.melberix.toolssdk.jsapi.SyncInternalJsApi
import com.melberix.toolssdk.manager.AudioPlayerManager
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.MimeTypeMapUtils
import com.melberix.toolssdk.utils.NetWorkHelper
import com.lanreza.commonui.xpopup.util.KeyboardUtils
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.smtt.sdk.WebSettings

import com.google.gson.reflect.TypeToken

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Arrays
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled")
open class ToolsWebView(context: Context, attrs: AttributeSet?) : ToolsWebViewBiz(context, attrs) {

    /**
     * A var because onRenderProcessGone replaces it with a new instance, so a reference kept
     * elsewhere may point at the destroyed view; getCurrentDWebView returns the live one.
     */
    var dWebView: CTX5WebView = CTX5WebView(context)

    /**
     * Read lazily by the network provider, the agent cache path and the image interception, so
     * setToolType takes effect even after initView has run.
     */
    private var currentToolType: String? = null
    /**
     * Handed to network uploads; destroy cancels only its children, so the same scope still works
     * for the view rebuilt after a render crash.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Recorded by loadUrl so a render-crash rebuild can reload the same page and logs can name it.
     */
    private var lastUrl = ""

    override fun getCurrentDWebView(): CTX5WebView {
        return dWebView
    }

    private val jsCallTimeoutMills = 60 * 1000L
    /**
     * 60000 + 3000 = 63000 ms before the CONFIG_SDK timeout runnable falls back to the handshake
     * check.
     */
    private val loadTimeoutMills = jsCallTimeoutMills + 3000
    /**
     * Set true by a CONFIG_SDK success or a successful fallback handshake; loadUrl and the crash
     * rebuild reset it, and onPageFinished re-arms the timeout only while it is false.
     */
    private var isLoadSucceed: Boolean = false
    /**
     * Becomes true only once the page acknowledges the size event, so layout passes keep
     * re-sending it until then.
     */
    private var viewSizeNotified: Boolean = false
    /**
     * Makes the render-gone analytics event fire at most once for each ToolsWebView instance,
     * however many crashes occur.
     */
    private var reportRenderGone = false

    /**
     * When this or its handler is null, no timeout runnables are posted and every manager callback
     * here does nothing.
     */
    internal var cmToolsManager: CMToolsManager? = null
    lateinit var applicationJsApi: ApplicationJsApi
    private lateinit var recordJsApi: RecordJsApi
    private lateinit var bluetoothJsApi: BluetoothJsApi
    private var syncInternalJsApi: SyncInternalJsApi? = null
    private var networkJsApi: NetworkJsApi? = null
    private lateinit var deviceJsApi: DeviceJsApi
    /**
     * Rebuilt on each initView call; it is posted by loadUrl and onPageFinished and removed when
     * CONFIG_SDK arrives, on detach and in destroy.
     */
    private lateinit var jsConfigSDKTimeoutRunnable: Runnable
    private var accountJsApi: AccountJsApi? = null

    /**
     * Read-only view of cmToolsManager for other classes in the module.
     */
    internal val toolsManager: CMToolsManager?
        get() = cmToolsManager

    /**
     * 初始化webView
     */
    fun initView() {
        // Read once per initView and reused both in the custom user agent and in the timeout error
        // messages.
        val defUserAgent = WebSettings.getDefaultUserAgent(context)
        // Fallback when CONFIG_SDK never arrives: one handshake over the bridge. On success the
        // load counts as finished but status 7055 is still sent as a report; on failure the load
        // is failed with 7055.
        jsConfigSDKTimeoutRunnable = Runnable {
            Log.d("加载过程", "超时时间到了,发起握手检测")
            ExtLog.dKnLoad("超时时间到了,发起握手检测")
            // syncInternalJsApi is assigned later in this same method, before any load can post
            // this runnable, so the handshake runs against the current view's bridge.
            syncInternalJsApi?.sendOnceHandshake({
                Log.d("加载过程", "握手成功了")
                ExtLog.dKnLoad("握手成功了")
                cmToolsManager?.toolLoadDidFinish()
                isLoadSucceed = true
                CMToolsManager.sendErrorReport(
                    IResult(
                        7055,
                        ToolsError("jsConfigSDK超时, 但是dsBridge心跳接口通讯成功, WebView userAgent为:$defUserAgent")
                    ),
                    null
                )
            }, { _, _ ->
                Log.d("加载过程", "握手也失败了")
                ExtLog.dKnLoad("握手也失败了")
                cmToolsManager?.toolLoadDidFail(

                    IResult(
                        7055,
                        ToolsError("jsConfigSDK超时, 并且dsBridge心跳接口通讯失败, WebView userAgent为:$defUserAgent")
                    ),
                    null
                )
            })
        }
        dWebView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        dWebView.settings.let {
            // Appends a tool marker with the version stripped of "-SNAPSHOT", so "3.22.0-SNAPSHOT"
            // gives "3.22.0" after the default agent string.
            it.userAgentString = "$defUserAgent MelberixTools/${"3.22.0-SNAPSHOT".replace("-SNAPSHOT", "")}"
            it.allowContentAccess = true
            it.allowFileAccess = true
            it.javaScriptEnabled = true
            // 支持自动播放音频
            it.mediaPlaybackRequiresUserGesture = false
            it.allowFileAccess = true

            // Together with allowFileAccess these settings let file-scheme pages load other files
            // and cross-origin resources.
            it.setAllowFileAccessFromFileURLs(true)
            it.setAllowUniversalAccessFromFileURLs(true)
            // 使用默认缓存模式
            it.cacheMode =
                WebSettings.LOAD_DEFAULT
        }
        // Each call creates new bridge objects; the string given to addJavascriptObject is the
        // namespace the page's JS uses to reach that object.
        applicationJsApi = ApplicationJsApi(this)
        recordJsApi = RecordJsApi(this)
        dWebView.addJavascriptObject(applicationJsApi, "application")
        dWebView.addJavascriptObject(FileJsApi(this), "files")
        dWebView.addJavascriptObject(recordJsApi, "recorder")
        bluetoothJsApi = BluetoothJsApi(this).apply { dWebView.addJavascriptObject(this, BluetoothJsApi.namespace) }
        dWebView.addJavascriptObject(
            EventJsApi(context) { cmToolsManager?.toolSessionEvent(it) },
            "events"
        )
        // Only the CONFIG_SDK event is acted on: it cancels the pending timeout first, so the
        // handshake fallback cannot run after the page has already answered.
        syncInternalJsApi = SyncInternalJsApi(this) { _, event ->
            if (event.name == "CONFIG_SDK") {
                cmToolsManager?.handler?.removeCallbacks(jsConfigSDKTimeoutRunnable)
                if (event.value?.isSuccess() == true) {
                    Log.d("加载过程", "configSdk成功")
                    ExtLog.dKnLoad("configSdk成功")
                    cmToolsManager?.toolLoadDidFinish()
                    isLoadSucceed = true
                    CMToolsManager.isDebug
                } else {
                    Log.d("加载过程", "configSdk失败")
                    ExtLog.dKnLoad("configSdk失败：${event.value?.status},${event.value?.message}")
                    // A failed event with no status or message falls back to 7002 and the
                    // description CMTStatus gives for it.
                    cmToolsManager?.toolLoadDidFail(
                        IResult(
                            event.value?.status ?: 7002,
                            ToolsError(event.value?.message ?: CMTStatus.getDescription(7002))
                        )
                    )
                }
            }
        }.also { dWebView.addJavascriptObject(it, "syncInternal") }

        deviceJsApi = DeviceJsApi(this).apply { dWebView.addJavascriptObject(this, "device") }


        dWebView.addJavascriptObject(AudioJsApi(this), "audio")
        dWebView.addJavascriptObject(DialogJsApi(this), "dialog")

        // The provider's methods are called on demand, so they always see the current token, tool
        // type and enterFrom rather than values captured here.
        accountJsApi = AccountJsApi().also {
            val provider = object : INetworkProvider {
                override fun getHeaderToken(): String {
                    // With no logged-in user the header token is an empty string.
                    return CMToolsManager.userData?.token ?: ""
                }

                override fun getWorkTypeAndEnterFrom(): Pair<String, String> {
                    return currentToolType.orEmpty() to (cmToolsManager?.enterFrom ?: "")
                }

                override fun getAgentCacheDir(): String {
                    // For tool type KN_PLAYER this gives "<cacheDir>/KN_PLAYER/uploadAgent/"; with
                    // no tool type it gives "<cacheDir>/unknow/uploadAgent/".
                    return context.cacheDir.path + "/" + (currentToolType ?: "unknow") + "/uploadAgent/"
                }

                override fun getUploadCoroutineScope(): CoroutineScope {
                    return scope
                }

            }
            networkJsApi = NetworkJsApi(provider).also { jsApi ->
                dWebView.addJavascriptObject(jsApi, "network")
            }
            dWebView.addJavascriptObject(it, "account")
        }

        // Matches only when the lowercased model is exactly "vivo x9"; every other device keeps
        // the default layer type.
        val model: String = Build.MODEL.toString().lowercase()
        if ("vivo x9" == model) {
            dWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        if (CMToolsManager.isDebug) {
            // 开启web界面debug模式,用于真机调试
            CTWebViewConfig.setWebContentsDebuggingEnabled(true)
        }
        dWebView.webChromeClient = object : WebChromeClient() {
            // When the app holds the camera permission it grants only the video-capture resource,
            // whatever the page asked for; otherwise it denies the whole request.
            override fun onPermissionRequest(request: PermissionRequest?) {
                if (PermissionX.isGranted(context, Manifest.permission.CAMERA)) {
                    request?.grant(arrayOf("android.webkit.resource.VIDEO_CAPTURE"))
                } else {
                    request?.deny()
                }
            }

        }
        dWebView.webViewClient = object : WebViewClient() {

            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                Log.d("摄像头", "onRenderProcessGone")
                // Records the crash on the device bridge's shared state before the view is
                // rebuilt.
                DeviceJsApi.setWebViewRenderGone(true)
                Log.d("摄像头", "发生了崩溃,改为true")
                // Only a crash of the current view is handled here; any other view is passed to
                // the default handling.
                if (view === dWebView) {
                    val currentLps = dWebView.layoutParams
                    // Destroying first removes the old timeout runnable, tears down the old bridge
                    // objects and detaches the old view, before initView replaces all of them.
                    destroyWebView()
                    dWebView =
                        CTX5WebView(context).also { it.layoutParams = currentLps }
                    initView()
                    // The new view's page has not loaded yet, so onPageFinished arms the timeout again.
                    isLoadSucceed = false
                    addView(dWebView)
                    // invoke returns Unit, which is never null, so the run block executes only
                    // when no listener is set: it clears the create start time and reloads
                    // lastUrl.
                    renderGoneListener?.invoke() ?: run {
                        cmToolsManager?.setCreateStartTime(null)
                        dWebView.loadUrl(lastUrl)
                    }
                    if (reportRenderGone.not()) {
                        WebLogEventUtils.renderGone(lastUrl)
                        reportRenderGone = true
                    }
                    // Returning true tells the WebView the crash was handled, so the app process
                    // is not killed.
                    return true
                }
                return super.onRenderProcessGone(view, detail)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("加载过程", "pageFinished")
                ExtLog.dKnLoad("onPageFinished")
                // 加载完成开始计时
                cmToolsManager?.handler?.removeCallbacks(jsConfigSDKTimeoutRunnable)
                if (!isLoadSucceed) {
                    cmToolsManager?.handler?.postDelayed(jsConfigSDKTimeoutRunnable, loadTimeoutMills)
                }
                WorkLogEventUtils.loadProcess(lastUrl, "webview回调onPageFinished", cmToolsManager?.getToolType(), cmToolsManager?.enterFrom)
            }

            // Serves uri.path straight from the local file system, with permissive CORS headers
            // and a MIME type from the extension; a missing file yields null, so the WebView loads
            // the request normally.
            fun interceptRequest(uri: Uri?): WebResourceResponse? {
                var response: WebResourceResponse? = null
                try {
                    val contentType: String? = when {
                        uri?.path?.endsWith(".js") == true -> "text/javascript"
                        uri?.path?.endsWith(".wasm") == true -> "application/wasm"
                        else -> MimeTypeMapUtils.getMimeTypeFromUrl(uri.toString())
                    }
                    val path: String = uri?.path ?: ""
                    // An empty or null lookup result falls back to "application/octet-stream".
                    val mime = if (TextUtils.isEmpty(contentType)) "application/octet-stream" else contentType
                    val responseHeaders: MutableMap<String, String> = HashMap()
                    responseHeaders["Access-Control-Allow-Origin"] = "*"
                    responseHeaders["Access-Control-Allow-Headers"] = "Content-Type"
                    response = WebResourceResponse(
                        mime,
                        "",
                        200,
                        "ok",
                        responseHeaders,
                        FileInputStream(path)
                    )
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                return response
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val url = request.url
                ExtLog.dShouldInterceptRequest("原始1：$url")
                // Checks run in order and the first match wins: the hard-coded https prefix, then
                // the file scheme, then the assets match, then the image cache, and otherwise the
                // default. Here the path itself must start with the prefix, so i is 0 and
                // substring keeps all but its first character.
                if (url?.path?.startsWith("https://codemaotools") == true) {
                    val i = url.path?.indexOf("https://codemaotools") ?: -1
                    val substring = url.path?.substring(i + 1)
                    return interceptRequest(Uri.parse(substring))
                }
                if (url?.scheme?.startsWith("file") == true) {
                    // For file URLs the path part is opened directly as a local file.
                    return interceptRequest(Uri.parse(url.path))
                }
                if (CppFileJsApi.isAIKidsMatch(url?.toString())) {
                    // The request path is resolved against the bundled assets location, and the
                    // result is converted to the smtt response type.
                    return CTUrlInterceptUtils.convertResponseX5(
                        CTUrlInterceptUtils.intercept(
                            context, Uri.parse(url?.path), CTUrlInterceptUtils.LOCAL_ASSETS_AIKIDS
                        )
                    )
                }
                // Depends on currentToolType, so images are served from the local media cache only
                // for the tool types isKnImage accepts.
                if (CppFileJsApi.isKnImage(currentToolType, url?.toString())) {
                    return CTUrlInterceptUtils.convertResponseX5(
                        CTUrlInterceptUtils.intercept(
                            context, url, CTUrlInterceptUtils.LOCAL_CACHE_KN_MEDIA
                        )
                    )
                }
                return super.shouldInterceptRequest(view, request)
            }

            // String-based callback with the same order of checks as the request-based one above.
            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {
                val uri = Uri.parse(url)
                ExtLog.dShouldInterceptRequest("原始2：$uri")
                if (url?.startsWith("https://codemaotools") == true) {
                    val i = uri.path?.indexOf("https://codemaotools") ?: -1
                    val substring = uri.path?.substring(i + 1)
                    return interceptRequest(Uri.parse(substring))
                }
                if (uri?.scheme?.startsWith("file") == true) {
                    return interceptRequest(Uri.parse(uri.path))
                }
                if (CppFileJsApi.isAIKidsMatch(uri?.toString())) {
                    return CTUrlInterceptUtils.convertResponseX5(
                        CTUrlInterceptUtils.intercept(
                            context, Uri.parse(uri?.path), CTUrlInterceptUtils.LOCAL_ASSETS_AIKIDS
                        )
                    )
                }
                if (CppFileJsApi.isKnImage(currentToolType, uri?.toString())) {
                    return CTUrlInterceptUtils.convertResponseX5(
                        CTUrlInterceptUtils.intercept(
                            context, uri, CTUrlInterceptUtils.LOCAL_CACHE_KN_MEDIA
                        )
                    )
                }
                return super.shouldInterceptRequest(view, url)
            }


            // Shared by all three error callbacks: the load fails with 31611 only when the device
            // is offline and the load has not yet succeeded; otherwise the error is just logged.
            fun checkReceivedUrlError(url: String?, message: CharSequence?) {
                if (!NetWorkHelper.isConnect(context) && !isLoadSucceed) {
                    cmToolsManager?.toolLoadDidFail(
                        IResult(31611, ToolsError("网络异常"))
                    )
                }
                Log.d("加载过程", "receivedError:$message")
                ExtLog.dKnLoad("receivedError:$message")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d("加载过程", "webViewClient onPageStarted")
                ExtLog.dKnLoad("onPageStarted")
                // Reports a start for every page start, including reloads and the reload after a
                // crash.
                cmToolsManager?.toolLoadDidStart()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                checkReceivedUrlError(request?.url?.toString(), error?.description)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // 为了安全起见，这里选择直接cancel
                handler?.cancel()
            }

            // HTTP error statuses reach the same check, with the reason phrase as the message.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                checkReceivedUrlError(request?.url?.toString(), errorResponse?.reasonPhrase)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                checkReceivedUrlError(failingUrl, description)
            }
        }
        webViewSettingOver()
    }


    /**
     * Sends a native-to-JS call and reports exactly one outcome. The AtomicBoolean lets either the
     * timeout or the reply win, and the loser returns silently. A status up to 2000 counts as
     * success; anything else is parsed as an error result.
     */
    open fun callHandlerWithTimeOut(
        method: String?,
        args: Array<JSONObject>,
        success: (JSONObject?) -> Unit,
        fail: (Int?, String?) -> Unit
    ) {
        val done = AtomicBoolean(false)
        val runnable = Runnable {
            // compareAndSet succeeds for only one of the two paths, so a late reply after a
            // timeout, or a timeout after a reply, never calls back twice.
            if (!done.compareAndSet(false, true)) return@Runnable
            fail(7052, "call js method time out!!")
            // Timeouts of application.onMessage still fail the caller but are kept out of the
            // timeout analytics event.
            if ("application.onMessage" != method) {
                WebLogEventUtils.timeout("原生调用js超时", method)
            }
            val param = Arrays.toString(args)
            ExtLog.dJsCall("callHandler结果超时:$method,$param")
        }
        // With no manager handler no timeout is posted, and the caller hears back only if JS
        // replies.
        cmToolsManager?.handler?.postDelayed(runnable, jsCallTimeoutMills)
        ExtLog.dJsCall("回调DWebVie的callHandler,方法:$method,参数:${gson.toJson(args)}")
        dWebView.callHandler(method ?: "", args) { result ->
            cmToolsManager?.handler?.removeCallbacks(runnable)
            if (!done.compareAndSet(false, true)) return@callHandler
            try {
                ExtLog.dJsCall("callHandler返回结果,方法:$method,参数:${gson.toJson(result)}")
                // {"status":2000,"body":{...}} passes the body to success; status 3000, or no
                // status key, takes the error branch. A status that is not an Int, or a body that
                // is not a JSONObject, throws a ClassCastException that ends in 7054.
                if (result.has("status") && result.get("status") as Int <= 2000) {
                    if (result.has("body")) {
                        val value: JSONObject = result.get("body") as JSONObject
                        success(value)
                    } else {
                        success(null)
                    }
                } else {
                    val type = object : TypeToken<IResult<ToolsError>>() {}.type
                    // The reply is re-parsed with Gson so the failure carries the page's own
                    // status and body message.
                    val back = gson.fromJson<IResult<ToolsError>>(result.toString(), type)
                    fail(back.status, (back.body)?.message)
                    WebLogEventUtils.error(gson.toJson(result), method)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fail(7054, "js method: $method, OnReturnValue error ")
                WebLogEventUtils.exception(e.toString(), method)
            }
        }
    }


    /**
     * Same single-outcome flow as the overload above, but with a timeout chosen by the caller
     * instead of 60 s.
     */
    fun callHandlerWithTimeOut(
        method: String?,
        args: Array<JSONObject>,
        timeOutRun: Long,
        success: (JSONObject?) -> Unit,
        fail: (Int?, String?) -> Unit
    ) {
        val done = AtomicBoolean(false)
        val runnable = Runnable {
            if (!done.compareAndSet(false, true)) return@Runnable
            fail(7052, "call js method time out!!")
            if ("application.onMessage" != method) {
                WebLogEventUtils.timeout("原生调用js超时", method)
            }
            ExtLog.dJsCall("callHandler结果超时")
        }
        // timeOutRun is in milliseconds, as postDelayed expects.
        cmToolsManager?.handler?.postDelayed(runnable, timeOutRun)
        Log.d("ToolsWebView", "callHandlerWithTimeOut: method: $method , arguments: ${gson.toJson(args)}")
        dWebView.callHandler(method ?: "", args) { result ->
            cmToolsManager?.handler?.removeCallbacks(runnable)
            if (!done.compareAndSet(false, true)) return@callHandler
            try {
                Log.d("加载过程", "web返回的结果:$result")
                ExtLog.dKnLoad("web返回的结果:$result")
                if (result.has("status") && result.get("status") as Int <= 2000) {
                    if (result.has("body")) {
                        val value: JSONObject = result.get("body") as JSONObject
                        success(value)
                    } else {
                        success(null)
                    }
                } else {
                    val type = object : TypeToken<IResult<ToolsError>>() {}.type
                    val back = gson.fromJson<IResult<ToolsError>>(result.toString(), type)
                    fail(back.status, (back.body)?.message)
                    WebLogEventUtils.error(gson.toJson(result), method)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fail(7054, "js method: $method, OnReturnValue error ")
                WebLogEventUtils.exception(e.toString(), method)
            }
        }
    }

    /**
     * Records the URL, hands it to the analytics SDK's JS hook and starts loading; the load is
     * then marked unfinished and a fresh 63 s CONFIG_SDK timeout replaces any pending one.
     */
    fun loadUrl(url: String) {
        lastUrl = url
        ExtLog.dKnLoad("是否x5内核：${dWebView.isX5Core()}")
        JSHookAop.loadUrl(dWebView, url)
        dWebView.loadUrl(url)
        isLoadSucceed = false
        cmToolsManager?.handler?.removeCallbacks(jsConfigSDKTimeoutRunnable)
        cmToolsManager?.handler?.postDelayed(jsConfigSDKTimeoutRunnable, loadTimeoutMills)
    }

    fun setToolType(currentToolType: String?) {
        this.currentToolType = currentToolType
    }

    /**
     * A null tool type gives false.
     */
    fun isToolTypePlayer() = "KN_PLAYER" == currentToolType

    private var shouldInterceptRequestCallback: WebViewShouldInterceptRequestCallback? = null
    private var renderGoneListener: (() -> Unit)? = null
    fun setWebViewInterceptCallback(callback: WebViewShouldInterceptRequestCallback) {
        shouldInterceptRequestCallback = callback
    }

    /**
     * Also called by the render-crash handler before it builds the replacement view.
     */
    fun destroyWebView() {
        destroy()
    }

    /**
     * Stops the bridge objects and pending work before tearing down the WebView; the view is
     * removed from its parent before destroy, and JavaScript is disabled first so no scripts run
     * during teardown.
     */
    override fun destroy() {
        try {
            super.destroy()
            // cancelChildren cancels running uploads but leaves the scope's Job alive, so the
            // scope can be reused.
            scope.coroutineContext.cancelChildren()
            // Without this the handshake fallback could fire against a destroyed view.
            cmToolsManager?.handler?.removeCallbacks(jsConfigSDKTimeoutRunnable)
            bluetoothJsApi.destroy()
            deviceJsApi.destroy()
            syncInternalJsApi?.destroy()
            recordJsApi.destroy()
            accountJsApi?.destroy()
            dWebView.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(dWebView)
                }
            }
            dWebView.stopLoading()
            dWebView.settings.javaScriptEnabled = false
            // 移除所有网页历史记录
            dWebView.clearHistory()
            dWebView.clearView()
            dWebView.removeAllViews()
            dWebView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 页面不可见
     */
    fun onStop() {
        // Sends the page-stop event to the page, then resets all audio item states and clears the
        // player's stop action.
        Log.d("加载", "执行ToolsWebView的stop")
        OnMessageJsApi.postPageStopEvent(this)
        AudioPlayerManager.getPlayer().resetAllAudioBeanState()
        AudioPlayerManager.getPlayer().addStopAction(null)
    }

    /**
     * 页面可见
     */
    fun onResume() {
        Log.d("加载", "执行ToolsWebView的onResume")
        // Sends the page-resume event to the page.
        OnMessageJsApi.postPageResumeEvent(this)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on every attach and removed in onDetachedFromWindow, so each attach has a
        // matching removal.
        initKeyboardListener()
    }

    /**
     * Runs after every property declared above has been initialized, which initView relies on;
     * declaring fields below this block would leave them unset while initView runs.
     */
    init {
        initView()
        this.addView(dWebView)

        // 通知web,视图大小变化
        viewTreeObserver.addOnGlobalLayoutListener {
            // Waits for a non-zero size; each layout pass re-sends the event until the page's
            // acknowledgement sets viewSizeNotified.
            if (viewSizeNotified.not() && width > 0 && height > 0) {
                ExtLog.dKnLoad("kn view宽高变化：${width},${height}")
                OnMessageJsApi.postWebViewSizeChangedEvent(this@ToolsWebView, width, height) {
                    viewSizeNotified = true
                    ExtLog.dKnLoad("通知web宽高变化成功")
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeKeyboardListener()
        // Cancels the load timeout and clears the audio stop action once the view leaves the
        // window.
        cmToolsManager?.handler?.removeCallbacks(jsConfigSDKTimeoutRunnable)
        AudioPlayerManager.getPlayer().addStopAction(null)
    }

    /**
     * The context must be an Activity, since the cast throws otherwise; the listener forwards each
     * keyboard height to the page.
     */
    fun initKeyboardListener() {
        // 键盘弹起事件
        context?.let {
            (it as Activity).let { act ->
                KeyboardUtils.registerSoftInputChangedListener(act, this, { height ->
                    OnMessageJsApi.postSoftKeyboardChangedEvent(this, height)
                    // A height of 0 means the keyboard has closed, which is when the system UI is
                    // hidden again.
                    if (height == 0) {
                        // 键盘关闭的时候隐藏底部导航栏
                        CMToolsAppUtils.hideSystemUI(context as? Activity)
                    }
                    Log.d("ToolsWebView", "initKeyboardListener: $height")
                })
            }
        }
    }

    fun removeKeyboardListener() {
        // Removes the listener from the decor view of the same Activity that registration used.
        val act = context as Activity
        val contentView: View = act.window.decorView
        KeyboardUtils.removeLayoutChangeListener(contentView, this)
    }

    fun setCameraPrepareListener(function: (((Boolean) -> Unit) -> Unit)?) {
        // Forwards to the device bridge of the current view; the listener receives a callback that
        // takes a Boolean.
        deviceJsApi.setCameraPrepareListener(function)
    }

    fun setAccountListener(listener: AccountJsApi.AccountListener) {
        // Applies to the account bridge created by the most recent initView.
        accountJsApi?.setAccountCallback(listener)
    }

    fun setBindPhoneResult(valid: Boolean) {
        accountJsApi?.setBindPhoneResult(valid)
    }

    fun setLoginResult(result: Boolean) {
        accountJsApi?.setLoginResult(result)
    }

    fun setRenderGoneListener(renderGoneListener: () -> Unit) {
        // Once set, a render crash calls this listener instead of reloading lastUrl.
        this.renderGoneListener = renderGoneListener
    }

    // web视图设置后触发的一些操作，由子类override使用
    open fun webViewSettingOver() {

    }

    companion object
}
