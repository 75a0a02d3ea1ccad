/*
 * Hosts one tool web page inside a FrameLayout and manages that page's inner web view for its
 * whole life. The class builds either an X5 or a system web view, configures it, and routes both
 * kinds of client callbacks into shared handlers. Those handlers deal with page start and finish,
 * load errors, request interception and render-process crashes. It tracks the owning view-tree
 * lifecycle while attached to a window and observes the app process lifecycle. Coroutines run in
 * the view's lifecycleScope when one exists, and otherwise in a scope the class creates and
 * cancels itself. Subclasses supply the managers, load state and tool type that these flows read.
 */
package com.melberix.toolssdk.cpp.view

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.melberix.ui.web.MelberixWebConfig
import cn.melberix.ui.web.core.ICmValueCallback
import cn.melberix.ui.web.expand.CmWebDnsResult
import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.jsobjects.CppJavaScriptObjectManager
import com.melberix.toolssdk.cpp.jsobjects.objects.CppDeviceJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.file.CppFileJsApi
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.android.util.CTActivityUtils
import com.melberix.toolssdk.evolving.android.util.CTUrlUtils
import com.melberix.toolssdk.evolving.android.util.DeviceUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.evolving.manager.logevent.CTLogEventManager
import com.melberix.toolssdk.evolving.tbs.CTDSWebView
import com.melberix.toolssdk.evolving.tbs.CTWebChromeClientPythonX5
import com.melberix.toolssdk.evolving.tbs.CTWebViewClientX5
import com.melberix.toolssdk.evolving.tbs.CTX5WebView
import com.melberix.toolssdk.evolving.web.webview.CTWebResourceResponse
import com.melberix.toolssdk.evolving.web.webview.CTWebViewConfig
import com.melberix.toolssdk.evolving.web.webview.DWebView
import com.melberix.toolssdk.evolving.web.webview.ICTWebView
import com.melberix.toolssdk.evolving.web.webview.WorkLoadState
import com.melberix.toolssdk.evolving.web.webview.shuoldinterceptrequest.CTUrlInterceptUtils
import com.melberix.toolssdk.evolving.web.webview.wrapper.CTDWebView
import com.melberix.toolssdk.evolving.web.webview.wrapper.CTWebChromeClientPython
import com.melberix.toolssdk.evolving.web.webview.wrapper.CTWebViewClient
import com.melberix.toolssdk.evolving.web.webview.wrapper.ICTWebChromeClientPython
import com.melberix.toolssdk.func.logevent.WorkLogEventUtils
import com.melberix.toolssdk.jsapi.AccountJsApi
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.LifecycleEvent
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkTargetParams
import com.melberix.toolssdk.utils.CTDataStoreUtil
import com.melberix.toolssdk.utils.CTKNImageDownload
import com.melberix.toolssdk.utils.DialogUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.NetWorkHelper
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.google.gson.Gson
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/**
 * Abstract container view that hands out the inner web view through getCurrentWebView and swaps it
 * for a new one after a render crash. The initToolType argument, when given, takes priority over
 * the XML attribute.
 */
abstract class CppWebViewConfig(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    initToolType: String? = null,
) : FrameLayout(context, attrs, defStyleAttr), IToolsWebView, DefaultLifecycleObserver {

    /**
     * Starts as the constructor argument; init fills it from XML only when it is still null at
     * that point.
     */
    var initToolType = initToolType
    /**
     * Set on attach and cleared on detach, so it is null whenever the view is off-window.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Created lazily by getCoroutineScope; while it is null, destroyLifecycleCoroutineScope and
     * onRelease skip their cancellation.
     */
    private var scope: CoroutineScope? = null

    /**
     * Set to true when the render process of the current web view dies.
     */
    var isRenderGone = false
    val TAG = "webViewLog"

    private var webviewClient: CTWebViewClient? = null

    private var chromeClient: ICTWebChromeClientPython? = null

    /**
     * Assigned in init and replaced by a fresh instance in webviewClient_onRenderProcessGone.
     */
    private var webView: ICTWebView

    //js调用超时,CoroutineCallback之间调用的超时
    val jsCallTimeoutMills = 60000L

    /**
     * When set, it replaces the default reload of the last loaded work after a render crash.
     */
    private var renderGoneListener: (() -> Unit)? = null

    /**
     * Parent job of the self-managed scope. Cancelling only its children keeps the scope usable
     * for later launches.
     */
    private val scopeJob: CompletableJob by lazy {
        Job()
    }
    /**
     * Lazy, so register and remove always pass the same observer instance, as removeObserver
     * needs.
     */
    private val appLifecycleObserver by lazy {
        getLifecycleObserver()
    }

    /**
     * Constructor used for XML inflation; it leaves initToolType null so init reads the type from
     * the attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, null)

    init {
        // 设置默认的viewId
        if (id == View.NO_ID) {
            // Gives the view a fixed id only when none was set in the layout or in code.
            id = com.melberix.toolssdk.R.id.toolsdk_tools_webview
            ExtLog.dSDK("给toolWebView设置默认viewId")
        }
        // 获取XML中指定的类型
        if (this.initToolType == null && attrs != null) {
            // Read only when no type came from the constructor and the view is inflated with
            // attributes.
            val typedArray = context.obtainStyledAttributes(
                attrs,
                com.melberix.toolssdk.R.styleable.toolsdk_WoodWebView
            )
            val toolType = typedArray.getInt(
                com.melberix.toolssdk.R.styleable.toolsdk_WoodWebView_toolsdk_tooltype,
                0
            )
            ExtLog.dTBS("xml中attr的toolType:${toolType}")
            // Attribute values 0 through 5, and the missing-attribute default 0, all map to the
            // same tool type; any other value maps to "other".
            this.initToolType = when (toolType) {
                0, 1, 2, 3, 4, 5 -> "TANYUE_KN"

                else -> "other"
            }

            // 回收TypedArray对象以避免内存泄漏
            typedArray.recycle()
        }
        ExtLog.dTBS("webview的init的toolType:${this.initToolType}")

        // Runs last in init, so the type resolved above is already in place when createWebView
        // asks getToolType.
        webView = createWebView()
    }

    open fun createWebView(): ICTWebView {
        // The X5 decision is made per tool type, and the soft input mode is set to match that
        // choice.
        val isEnableX5 = CTWebViewConfig.isEnableX5(getToolType())
        return if (isEnableX5) {
            CTActivityUtils.setSoftInputMode(context, true, getToolType())
            ExtLog.dTBS("1.创建X5WebView")
            val ctX5WebView = CTX5WebView(context)
            // An X5 view may still run without the X5 core, so the DNS setup below happens only
            // when the core is actually present.
            val isX5Core = ctX5WebView.isX5Core()
            val configTrack = MelberixWebConfig
            //监听dns解析结果
            if (isX5Core) {
                // The listener only logs each DNS result it receives.
                configTrack.listenX5HttpDnsResult(object : ICmValueCallback<CmWebDnsResult> {
                    override fun onReceiveValue(value: CmWebDnsResult) {
                        ExtLog.dTBS("dns解析结果:$value")
                    }
                })
                ExtLog.dTBS("配置x5 dns解析")
                configTrack.configHttpDns(ctX5WebView)
            }
            ctX5WebView
        } else {
            CTActivityUtils.setSoftInputMode(context, false, getToolType())
            ExtLog.dTBS("1.创建系统WebView")
            val ctDwebView = CTDWebView(context)
            ctDwebView
        }
    }

    /**
     * Sizes the view, applies settings, registers JS objects and attaches the clients, in that
     * order. The same order is reused after a render crash.
     */
    open fun initConfig() {
        initWebViewSize()
        initWebViewSettings()
        addJavaScriptObjects()
        setWebViewClient()
        ExtLog.dLoadResult("cppViewInitConfig完成")
    }

    /**
     * Makes the inner web view fill this container.
     */
    open fun initWebViewSize() {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        getCurrentWebView().getThisView().layoutParams = layoutParams
    }

    open fun initWebViewSettings() {
        ExtLog.dSDK("初始化webview设置")
        // For example, the default UA followed by " MelberixTools/3.22.0", or " MelberixTools/3.22.0
        // Pad" on tablets.
        val defaultUa = getDefaultUA() + getToolSDKVersionName()
        val ctWebViewConfig = CTWebViewConfig
        ctWebViewConfig.toolSdkCommonSettings(getCurrentWebView(), defaultUa)
        val model = Build.MODEL.toString().lowercase(Locale.ROOT)
        // Matches the lowercased model name exactly, so any other model string skips the hardware
        // layer.
        if (model == "vivo x9") {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        // Remote content debugging is switched on only in debug builds.
        if (CMToolsManager.isDebug) {
            ctWebViewConfig.setWebContentsDebuggingEnabled(true)
        }
    }

    open fun setWebViewClient() {
        val view = getCurrentWebView().getThisView()
        // The runtime type decides between the X5 and system branches; a view matching neither
        // type gets no clients at all.
        if (view is CTDSWebView) {
            ExtLog.dTBS("4.设置x5 client")
            val widgetType = getToolType()
            // Kept in chromeClient so getChromeClient can return it.
            val client = CTWebChromeClientPythonX5(context, widgetType)
            view.setWebChromeClient(client)
            chromeClient = client
            // Every override forwards to this class's shared handlers, so both engines behave the
            // same way.
            val client2 = object : CTWebViewClientX5() {
                override fun ctOnRenderProcessGone(webView: View): Boolean {
                    return webviewClient_onRenderProcessGone(webView)
                }

                override fun ctShouldInterceptRequest(uri: Uri?): CTWebResourceResponse? {
                    return webviewClient_shouldInterceptRequest(uri)
                }

                override fun ctOnPageStarted(url: String?) {
                    loadStart()
                }

                // Each finished page resets the config timeout: any pending runnable is removed
                // before a new one is launched.
                override fun ctOnPageFinished() {
                    val desc = "webview回调onPageFinished:${getToolTypeNew()}"
                    CTLog.idWorkLoad(desc, getLastLoadParams()?.toString() ?: "")
                    getLogEventManager()?.addTrackEvent("ct_sdk_webview_page_finished")
                    // Removing before launching means the timeout is counted from the latest page
                    // finish.
                    removeConfigSdkTimeOutRunnable()
                    launchConfigSdkTimeOutRunnable()
                }

                override fun ctOnReceivedError(
                    desc: String?,
                    isMainFrame: Boolean,
                    errorUrl: String?,
                    code: Int?,
                    message: String?,
                ) {
                    // Every error is reported, including sub-resource errors where isMainFrame is
                    // false.
                    reportError(isMainFrame, errorUrl ?: "", message ?: "")
                    ExtLog.dSDK("webViewClient收到错误:${desc},code=${code},message=${message}")
                    // 当前未联网，且未加载成功
                    if (!NetWorkHelper.isConnect(context) && !isLoadSucceed()) {
                        // The load is failed with code 31611 only when the device is offline and
                        // the page has not loaded yet. Online errors are reported but do not fail
                        // the load.
                        loadFail(
                            IResult(
                                31611,
                                ToolsError("网络异常")
                            )
                        )
                    }
                }
            }
            // Only the system branch stores its client in webviewClient, so external intercept
            // callbacks are set only for system web views.
            view.setWebViewClient(client2)
        } else if (view is DWebView) {
            ExtLog.dTBS("4.设置系统webview client")
            val client = CTWebChromeClientPython(context, getToolType())
            view.setWebChromeClient(client)
            chromeClient = client
            // Mirror of the X5 client above, except that page finish is logged through ExtLog
            // only.
            val client2 = object : CTWebViewClient() {
                override fun ctOnRenderProcessGone(webView: View): Boolean {
                    return webviewClient_onRenderProcessGone(webView)
                }

                override fun ctShouldInterceptRequest(uri: Uri?): CTWebResourceResponse? {
                    return webviewClient_shouldInterceptRequest(uri)
                }

                override fun ctOnPageStarted(url: String?) {
                    loadStart()
                }

                override fun ctOnPageFinished() {
                    ExtLog.dLoadResult("webview回调onPageFinished:${getToolTypeNew()}")
                    getLogEventManager()?.addTrackEvent("ct_sdk_webview_page_finished")
                    removeConfigSdkTimeOutRunnable()
                    launchConfigSdkTimeOutRunnable()
                }

                override fun ctOnReceivedError(
                    desc: String,
                    isMainFrame: Boolean,
                    errorUrl: String?,
                    code: Int?,
                    message: String?,
                ) {
                    reportError(isMainFrame, errorUrl ?: "", message ?: "")
                    ExtLog.dSDK("webViewClient收到错误:${desc},code=${code},message=${message}")
                    // 当前未联网，且未加载成功
                    if (!NetWorkHelper.isConnect(context) && !isLoadSucceed()) {
                        loadFail(
                            IResult(
                                31611,
                                ToolsError("网络异常")
                            )
                        )
                    }
                }
            }

            // Needed by setWebViewInterceptCallback, which reaches the client only through this
            // field.
            webviewClient = client2
            view.setWebViewClient(client2)
        }
        // Hook run after the clients are attached; the default implementation does nothing.
        webViewSettingOver()
    }

    open fun webViewSettingOver() {
    }

    /**
     * Handles a crashed render process. It records the crash in flags shared with CppDeviceJsApi
     * and persists the timestamp. If the crashed view is the current one, it rebuilds the web view
     * in place. It returns true only in that case.
     */
    fun webviewClient_onRenderProcessGone(webView: View?): Boolean {
        Log.d(TAG, "onRenderProcessGone")
        isSingleInstance()
        isRenderGone = true
        CppDeviceJsApi.isWebViewRenderGone = true
        val ts = System.currentTimeMillis()
        CppDeviceJsApi.webviewRenderGoneTs = ts
        //存储一个标志位，表示webview渲染进程崩溃过
        getLifecycleCoroutineScope().launch {
            // The write runs in a coroutine, so the stored timestamp may land after this method
            // returns.
            CTDataStoreUtil.putLong("webview_render_gone", ts)
        }
        val message = "渲染进程发生了崩溃:${ts}"
        CTLog.wWorkLoad(message)
        // A crash reported for a web view that is no longer current only sets the flags and
        // returns false.
        if (webView == getCurrentWebView()) {
            // Layout params are captured before destroyWebView, so the new view gets the same size
            // as the old one.
            val layoutParams = getCurrentWebView().getLayoutParams()

            //解绑jsObjects
            renderGoneClear()

            //清空缓存jsObjects和handler
            destroyWebView()

            //重新创建webview
            val newWebview = createWebView()
            // Restores the old layout params on the new view.
            newWebview.setLayoutParams(layoutParams)
            // Swapped in before initConfig so that all configuration targets the new view.
            this.webView = newWebview

            initConfig()
            // Adds the new view to this container.
            addView(getCurrentWebView().getThisView())
            getToolsManager()?.setCreateStartTime(null)
            // A registered listener takes over recovery completely; without one, the last loaded
            // work is reloaded.
            if (renderGoneListener != null) {
                renderGoneListener?.invoke()
            } else {

                //替换掉链接中的workId
                CTUrlUtils.replaceWorkId(getLastUrl(), getCurrentWorkId())
                val lastLoadParams = getLastLoadParams()
                if (lastLoadParams != null) {
                    // The previous load is marked FAILED before its work target is loaded again
                    // through the tools manager.
                    lastLoadParams.changeState(WorkLoadState.FAILED(IResult()))
                    getTMImpl()?.loadUrl(
                        lastLoadParams.workTarget.id,
                        lastLoadParams.workTarget.file,
                        lastLoadParams.workTarget.course
                    )
                }
            }
            // Subclass notification runs after either recovery path has finished.
            webViewClientOnRenderProcessGone(webView)
            return true
        }
        return false
    }

    /**
     * Checks four cases in order and returns the response for the first match, or null when none
     * matches. Prefixed and file URLs go to oldIntercept, AIKids URLs go to the local assets
     * source, and KN images go to the local media cache.
     */
    fun webviewClient_shouldInterceptRequest(uri: Uri?): CTWebResourceResponse? {
        if (uri?.toString()?.startsWith("https://codemaotools") == true) {
            uri.let {
                val index = it.path?.indexOf("https://codemaotools") ?: -1
                val path = it.path?.substring(index + 1)
                val newUri = Uri.parse(path)
                return CTUrlInterceptUtils.oldIntercept(newUri)
            }
        } else if (uri?.scheme?.startsWith("file") == true) {
            // A file URL is reduced to its path before the lookup.
            val newUri = Uri.parse(uri.path)
            return CTUrlInterceptUtils.oldIntercept(newUri)
        } else if (CppFileJsApi.isAIKidsMatch(uri?.toString())) {
            // Only the path of the AIKids URL is passed to the lookup in local assets.
            val newUri = Uri.parse(uri?.path)
            val ctUrlInterceptUtils = CTUrlInterceptUtils
            return ctUrlInterceptUtils.intercept(
                context,
                newUri,
                ctUrlInterceptUtils.LOCAL_ASSETS_AIKIDS
            )
        } else if (CppFileJsApi.isKnImage(getToolType(), uri?.toString())) {
            // KN images keep the full original URI when the local media cache is looked up.
            val ctUrlInterceptUtils = CTUrlInterceptUtils
            return ctUrlInterceptUtils.intercept(
                context, uri, ctUrlInterceptUtils.LOCAL_CACHE_KN_MEDIA
            )
        }
        return null
    }


    /**
     * Kept so that render-crash recovery can rebuild the link of the last load.
     */
    override fun setLastUrl(url: String) {
        lastUrl = url
    }

    private var lastUrl: String? = null


    open fun getLastUrl(): String? {
        return lastUrl
    }

    /**
     * Records the URL, marks the load as not yet succeeded and copies the URL into the last load
     * params. It then loads the URL, clears the state left by the previous page and restarts the
     * config timeout.
     */
    override fun loadFinalUrl(url: String) {
        setLastUrl(url)
        setLoadSucceed(false)
        ExtLog.dTBS("是否x5内核:${getCurrentWebView().isX5Core()}")

        val lastLoadParams = getLastLoadParams()
        if (lastLoadParams != null) {
            lastLoadParams.finalUrl = url
        }

        CTLog.dWorkLoad("通过url加载的最终链接,final_url:$url")

        getCurrentWebView().loadUrl(url)

        clearUrlState()
        removeConfigSdkTimeOutRunnable()
        launchConfigSdkTimeOutRunnable()
    }

    /**
     * Resets the create start time and disconnects all BLE devices. It also stops recognition in a
     * coroutine, passing this view as the ViewGroup.
     */
    open fun clearUrlState() {
        ExtLog.dSDK("清除url状态")
        getToolsManager()?.setCreateStartTime(null)
        getJsObjectsManager()?.bleJsApi?.disconnectAllDevice()
        getLifecycleCoroutineScope().launch {
            getJsObjectsManager()?.recognizeJsApi?.stopRecognize(currentView as? ViewGroup)
        }
    }


    /**
     * Prefers the context from the tools manager and falls back to this view's own context.
     */
    override fun getViewContext(): Context {
        return getTMImpl()?.getWRContext() ?: context
    }

    /**
     * Resolves the activity from whichever context getViewContext returns, so the result may be
     * null.
     */
    override fun getViewActivity(): Activity? {
        return DialogUtils.getActivityFromContext(getViewContext())
    }

    override fun getFragmentActivity(): FragmentActivity? {
        return getViewActivity() as? FragmentActivity
    }

    /**
     * 初始化当前View关联的lifecycleOwner
     * onAttachedToWindow时获取，onDetachedFromWindow时移除
     * */
    open fun setupViewLifecycleOwner() {
        // Returns null if no lifecycle owner is set anywhere in the view tree.
        lifecycleOwner = findViewTreeLifecycleOwner()
        CTLog.vSdkNative("获取lifecycleOwner：$lifecycleOwner")
    }

    open fun getViewLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    /**
     * Observes the whole app process rather than a single activity, and reports its events through
     * the tools manager.
     */
    open fun registerLifecycleObserver() {
        val lifecycleObserver = appLifecycleObserver
        CTLog.iSdkNative("注册App生命周期监听：$lifecycleObserver")
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    fun removeViewLifecycleOwner() {
        val lifecycleObserver = appLifecycleObserver
        CTLog.iSdkNative("移除App生命周期监听：$lifecycleObserver")
        // Uses the same lazy observer instance that registerLifecycleObserver added.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        lifecycleOwner = null
    }

    /**
     * Uses the view tree's lifecycleScope while attached. Before attach or after detach it falls
     * back to the self-managed IO scope, so the coroutine dispatcher depends on the attach state.
     */
    override fun getLifecycleCoroutineScope(): CoroutineScope {
        val lifecycleOwner1 = getViewLifecycleOwner()
        return if (lifecycleOwner1 != null) {
            val lifecycleCoroutineScope = lifecycleOwner1.lifecycleScope
            CTLog.vSdkNative("正常使用view的coroutineScope：$lifecycleCoroutineScope")
            lifecycleCoroutineScope
        } else {
            getCustomCoroutineScope()
        }
    }

    /**
     * 兼容lifecycleScope取不到的情况,自己管理协程生命周期
     */
    fun getCustomCoroutineScope(): CoroutineScope {
        val scope1 = getCoroutineScope()
        CTLog.vSdkNative("使用自定义的coroutineScope：$scope1")
        return scope1
    }

    /**
     * Cancels only the children of the self-created scope; a scope that was never created is left
     * untouched.
     */
    fun destroyLifecycleCoroutineScope() {
        if (scope != null) {
            ExtLog.dLifecycle("销毁自创建的scope")
            scopeJob.cancelChildren()
        }
    }

    /**
     * Returns the instance currently in use, which can change after a render crash.
     */
    override fun getCurrentWebView(): ICTWebView {
        return this.webView
    }

    override fun getDefaultUA(): String {
        return CTWebViewConfig.getDefaultUA(context, this.getToolType())
    }

    /**
     * Strips the "-SNAPSHOT" marker from the version string. The leading space separates the
     * result from the default UA it is appended to.
     */
    open fun getToolSDKVersionName(): String {
        val suffix = if (DeviceUtils.isPad(context)) " Pad" else ""
        return " MelberixTools/${"3.22.0-SNAPSHOT".replace("-SNAPSHOT", "")}$suffix"
    }

    /**
     * X5 views are skipped, and the callback is stored only if the system client has already been
     * attached.
     */
    override fun setWebViewInterceptCallback(interceptCallback: WebViewShouldInterceptRequestCallback) {
        val currentWebView = getCurrentWebView()
        if (!currentWebView.isX5WebView()) {
            ExtLog.dSDK("5.系统webview设置外部response拦截")
            webviewClient?.setExternalInterceptRequestCallback(interceptCallback)
        }
    }


    /**
     * Acquires the lifecycle owner and registers the app observer on every attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CTLog.dSdkNative("toolsWebView,onAttachedToWindow")
        setupViewLifecycleOwner()
        registerLifecycleObserver()

        // The keyboard listener is set up 300 ms after attach, through the view's message queue.
        postDelayed({
            initKeyboardListener()
        }, 300)
    }

    /**
     * Reverses the attach work and also cancels the pending config timeout and the audio stop
     * action.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CTLog.wSdkNative("toolsWebView,onDetachedFromWindow")
        removeViewLifecycleOwner()
        removeKeyboardListener()
        removeConfigSdkTimeOutRunnable()
        getToolsManager()?.getAudioPlayer()?.addStopAction(null)
    }

    /**
     * Tells the web page it has resumed.
     */
    override fun onResume() {
        CppOnMessageCallWeb.postPageResumeEvent(this)
    }

    /**
     * Tells the web page it has stopped, resets the state of all audio items and clears the audio
     * stop action.
     */
    override fun onStop() {
        CppOnMessageCallWeb.postPageStopEvent(this)
        getToolsManager()?.getAudioPlayer()?.resetAllAudioBeanState()
        getToolsManager()?.getAudioPlayer()?.addStopAction(null)
    }

    override fun setRenderGoneListener(listener: (() -> Unit)?) {
        renderGoneListener = listener
    }

    override fun getChromeClient(): ICTWebChromeClientPython? {
        return chromeClient
    }

    /**
     * Double-checked creation under a lock makes concurrent callers share one scope that is built
     * on scopeJob with the IO dispatcher.
     */
    private fun getCoroutineScope(): CoroutineScope {
        return scope ?: synchronized(this) {
            if (scope == null) {
                scope = CoroutineScope(Dispatchers.IO + scopeJob)
                CTLog.wSdkNative("创建自己管控的协程：$scope")
            }
            scope!!
        }
    }

    /**
     * Among the process events, only create, resume, stop and destroy are passed to the tools
     * manager; start and pause are only logged.
     */
    open fun getLifecycleObserver(): LifecycleObserver {
        return object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                CTLog.iSdkNative("App生命周期回调：onCreate")
                getTMImpl()?.reportLifecycle("onCreate")
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                CTLog.iSdkNative("App生命周期回调：onStart")
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                CTLog.iSdkNative("App生命周期回调：onPause")
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                CTLog.iSdkNative("App生命周期回调：onResume")
                getTMImpl()?.reportLifecycle("onResume")
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                CTLog.iSdkNative("App生命周期回调：onStop")
                getTMImpl()?.reportLifecycle("AppOnStop")
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                CTLog.iSdkNative("App生命周期回调：onDestroy")
                getTMImpl()?.reportLifecycle("AppOnDestroy")
            }
        }
    }

    /**
     * Used to serialize the release message sent to the web page.
     */
    abstract override fun getGson(): Gson

    /**
     * Sends the tool type, entry source and error message to the log-event layer, together with
     * the frame, URL and load-success flags.
     */
    fun reportError(isMainFrame: Boolean, url: String, message: String) {
        val eventMap = mapOf(
            "is_main_frame" to isMainFrame,
            "error_url" to url,
            "is_load_succeed" to isLoadSucceed()
        )
        WorkLogEventUtils.clientReceiveError(getToolType(), getEnterFrom(), message, eventMap)
    }

    /**
     * Cancels the config timeout, then releases all JS objects, then destroys the web view. Any
     * exception is printed instead of thrown, so crash recovery continues.
     */
    fun destroyWebView() {
        //释放所有JavaScriptObject,并会释放持有的Handler协程等资源
        try {
            removeConfigSdkTimeOutRunnable()
            destroyAllJavaScriptObject()

            //销毁webview
            clearWebView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearWebView() {
        // Coroutine children are cancelled before the web view itself is destroyed.
        destroyLifecycleCoroutineScope()
        CTWebViewConfig.destroy(getCurrentWebView())
    }

    /**
     * Unbinds JS objects before a render-crash rebuild by reporting a hierarchy change and
     * clearing the bcmpet API state.
     */
    fun renderGoneClear() {
        getTMImpl()?.onViewHierarchyChanged(false, "")
        getJsObjectsManager()?.bcmpetJsApi?.renderGoneClear()
    }

    /**
     * 手动调用Web端的资源释放
     */
    fun callWebReleaseSource() {
        // Only a single-instance view tells the web page to release its resources.
        if (isSingleInstance()) {
            val optionData = MessageOptions("appLifecycle", LifecycleEvent("destroy"))
            // The message is serialized through Gson and then wrapped as a JSONObject for the
            // async event.
            val jsonData = JSONObject(getGson().toJson(optionData))
            applicationPostAsyncEvent(
                jsonData,
                { CTLog.iWorkLoad("通知前端释放资源成功") },
                { _, _ -> CTLog.wWorkLoad("通知前端释放资源失败") }
            )
        }
    }

    /**
     * Detaches this view for reuse or disposal. It schedules cancellation of the coroutine
     * children, releases handlers and the web view, removes this container from its parent and
     * notifies the web page.
     */
    override fun onRelease(containerTag: String?) {
        CTLog.iWorkLoad("触发ToolsWebViewConfig的onRelease")

        // The cancellation runs inside the scope itself. A single instance waits 300 ms before it
        // cancels; other views cancel at once.
        scope?.launch {
            delay(if (isSingleInstance()) 300 else 0)
            CTLog.wWorkLoad("取消所有协程子任务")
            scopeJob.cancelChildren()
        }
        releaseAllHandler()
        CTWebViewConfig.release(getCurrentWebView())
        // getCurrentView returns this container, so the whole container is removed, not just the
        // inner web view.
        val parent = getCurrentView().parent
        if (parent is ViewGroup) {
            if (isSingleInstance()) {
                val tag = getTMImpl()?.getActivityContainerTag()
                // A single instance is removed only when the activity container tag equals the tag
                // passed in; a null tag never matches.
                if (tag != null && tag == containerTag) {
                    CTLog.wWorkLoad("单例,从父容器移除当前toolswebviewview")
                    parent.removeView(getCurrentView())
                }
            } else {
                CTLog.wWorkLoad("从父容器移除当前toolswebviewview")
                parent.removeView(getCurrentView())
            }
        }
        callWebReleaseSource()
    }

    /**
     * Unlike onRelease, this cancels the self-managed scope itself, which cancels scopeJob as
     * well. Coroutines launched in that scope afterwards do not run.
     */
    override fun onDestroy() {
        try {
            CTLog.wSdkNative("触发ToolsWebView的onDestroy")
            scope?.cancel()
            destroyAllJavaScriptObject()
            clearWebView()
            // Also shuts down the shared KN image downloader instance.
            CTKNImageDownload.instance.onDestroy()
        } catch (e: Exception) {
            CTLog.wSdkNative("ToolsWebView的onDestroy异常", e)
        }
    }

    /**
     * Read by many flows here, such as resetting the create start time and the audio player.
     */
    abstract override fun getToolsManager(): ICppToolsManager?
    abstract override fun setToolsManager(toolsManager: ICppToolsManager)

    /**
     * Source of the BLE, recognition and bcmpet APIs that this class uses.
     */
    abstract override fun getJsObjectsManager(): CppJavaScriptObjectManager?

    abstract override fun getManagerHandler(): Handler?

    abstract override fun getViewHandler(): Handler?

    abstract override fun getHeaderToken(): String

    /**
     * Supplies the preferred context, the process lifecycle reports, the container tag and the
     * reload after a render crash.
     */
    abstract override fun getTMImpl(): WoodToolsManager?

    abstract fun getLogEventMap(): Map<String, Any>

    /**
     * Passed into error reports as the entry source.
     */
    abstract fun getEnterFrom(): String?

    abstract override fun getAgentCacheDir(): String

    /**
     * Returns the container rather than the inner web view.
     */
    override fun getCurrentView(): View = this

    /**
     * Holds the target and final URL of the last load; render-crash recovery reloads from it.
     */
    abstract override fun getLastLoadParams(): LoadWorkTargetParams?


    abstract fun getCurrentWorkId(): Long?

    abstract fun setCurrentWorkId(workId: Long?)

    /**
     * Drives the X5 choice, the soft input mode, the UA and KN image interception.
     */
    abstract override fun getToolType(): String?

    abstract override fun setToolType(toolType: String?)

    /**
     * Used here only in the page-finished logs.
     */
    abstract override fun getToolTypeNew(): CMToolType

    /**
     * A coroutine scope kept separate from the lifecycle and custom scopes above.
     */
    abstract override fun getUploadCoroutineScope(): CoroutineScope

    /**
     * 绑定手机号的结果
     */
    abstract fun setBindPhoneResult(bindPhoneResult: Boolean)

    /**
     * Stores the login result.
     */
    abstract fun setLoginResult(loginResult: Boolean)

    /**
     * A null listener is accepted.
     */
    abstract fun setAccountListener(accountListener: AccountJsApi.AccountListener?)

    /**
     * Receives the page-finished track event.
     */
    abstract override fun getLogEventManager(): CTLogEventManager?


    abstract fun setLoadSucceed(succeed: Boolean)





}
