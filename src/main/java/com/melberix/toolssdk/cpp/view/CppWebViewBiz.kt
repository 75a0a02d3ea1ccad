/*
 * Adds the native layers of the cpp project web view on top of the message handling base. It shows
 * a full-screen cover and a loading or error overlay as child views, reports soft-keyboard height
 * to the page, and answers the base's questions about token, tool type, entry source, cache
 * directory and work id. The cover and state views are created lazily and attached only while
 * detached, so repeated show calls reuse one instance. Every keyboard source ends in
 * CppOnMessageCallWeb.postSoftKeyboardChangedEvent. In single-instance mode onDestroy does not run
 * the base destroy, and instanceDestroy runs it instead.
 */
package com.melberix.toolssdk.cpp.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.melberix.toolssdk.R
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.evolving.manager.toolType2New
import com.melberix.toolssdk.evolving.tbs.CTX5WebView
import com.melberix.toolssdk.ljwx.app.util.KeyboardUtils
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoData
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.melberix.toolssdk.view.pop.LoadingFullScreenView
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension
import kotlinx.coroutines.CoroutineScope

/**
 * 处理cpp项目的webview的业务逻辑
 */
abstract class CppWebViewBiz @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    tag: String? = null
) : CppWebViewOnMessage(context, attrs, defStyleAttr, tag) {

    /**
     * Full-size mask attached by showStateCover; dismissStateView detaches it but keeps the
     * instance for reuse.
     */
    var coverView: View? = null
    /**
     * Lazily created loading/error overlay; setStateButtonsListener may create it without
     * attaching it, so buttons can be wired before it is shown.
     */
    var stateView: LoadingFullScreenView? = null
    /**
     * Display height in pixels, read once at construction.
     */
    var screenHeight = 0

    /**
     * The listener and the view it was registered on are stored together so removal uses the same
     * observer; both are null when nothing is registered.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var globalLayoutRoot: View? = null

    /**
     * Clears both fields whether or not a listener existed, so keyboardListener,
     * removeKeyboardListener and onRelease can all call it repeatedly.
     */
    private fun removeGlobalLayoutListener() {
        globalLayoutListener?.let { globalLayoutRoot?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        globalLayoutListener = null
        globalLayoutRoot = null
    }



    init {
        //获取手机分辨率高度
        screenHeight = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height

        // Font scale is read only to be logged.
        var textFontScale = resources.configuration.fontScale
        ExtLog.dSDK("系统字体大小："+textFontScale)
    }



    override fun getHeaderToken(): String {
        // Empty string when there is no tools manager or it returns no token.
        return getToolsManager()?.getUserToken() ?: ""
    }

    override fun getWorkTypeAndEnterFrom() = Pair(getToolType() ?: "", getEnterFrom() ?: "")

    override fun getAgentCacheDir(): String {
        // Example: tool type "abc" gives "<cacheDir>/abc/uploadAgent/"; with no tool type the
        // segment is "unknow".
        return "${context.cacheDir.path}/${getToolType() ?: "unknow"}/uploadAgent/"
    }

    override fun getUploadCoroutineScope() = getLifecycleCoroutineScope()

    /**
     * 启动界面的遮罩view
     */
    fun createCoverView() {
        // Reuses an existing cover; the background is reapplied on every call.
        if (coverView == null) {
            coverView = View(context)
        }
        coverView?.setBackgroundResource(R.color.toolsdk_color_b0)
    }

    fun addCoverView() {
        // The parent check keeps the view from being added twice, which ViewGroup.addView rejects
        // for a child that already has a parent.
        if (coverView != null && coverView?.parent == null) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(coverView, params)
        }
    }

    /**
     * 显示新开发过程状态层
     */
    override fun showStateCover() {
        // Order matters: addCoverView does nothing while coverView is still null.
        createCoverView()
        addCoverView()
    }


    fun createStateView() {
        if (stateView == null) {
            stateView = LoadingFullScreenView(context)
        }
    }

    fun addStateView() {
        if (stateView != null && stateView?.parent == null) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            CTLog.vWorkLoad("添加加载中loading")
            addView(stateView, params)
        }
    }

    /**
     * 移除状态层
     */
    override fun dismissStateView() {
        CTLog.iWorkLoad("加载状态移除view")
        // Both views are only detached, so a later show call reattaches the same instances; the
        // animation is stopped after detaching.
        removeView(coverView)
        removeView(stateView)
        stateView?.stopAnim()
    }

    /**
     * 状态层显示加载中
     */
    override fun showStateLoading() {
        //创建显示加载的view
        CTLog.iWorkLoad("加载状态显示加载中")
        createStateView()
        addStateView()
        // The animation starts only after the view is attached.
        stateView?.showLoadingAnim()
    }

    /**
     * 状态层显示加载失败
     */
    override fun showStateError(reason: Int) {
        CTLog.iWorkLoad("加载状态显示加载错误")
        //添加显示加载失败的提示
        createStateView()
        addStateView()
        // The numeric reason is turned into display text by CMTStatus.getLoadErrorStr.
        stateView?.showError(CMTStatus.getLoadErrorStr(reason))
    }

    /**
     * 设置加载失败弹框的监听
     */
    override fun setStateButtonsListener(listener: LoadingFullScreenPop.ButtonOnClickListener) {
        // Creates without attaching; the listener stays on the instance when it is later added by
        // showStateLoading or showStateError.
        createStateView()
        stateView?.setButtonsOnClickListener(listener)
    }

    override fun onCanRecord(b: Boolean) {
        // These setters forward to the JS object manager; when getJsObjectManager returns null the
        // call has no effect.
        getJsObjectManager()?.onCanRecord(b)
    }

    /**
     * 监听录制语音准备事件,用以是否开启动画
     */
    override fun setCameraPrepareListener(cameraPrepareListener: (((Boolean) -> Unit) -> Unit)?) {
        getJsObjectManager()?.setCameraPrepareListener(cameraPrepareListener)
    }

    /**
     * 设置录制视频关闭后的回调监听
     */
    override fun setCameraCloseCallback(closeCallback: () -> Unit) {
        getJsObjectManager()?.setCameraCloseCallback(closeCallback)
    }

    /**
     * 设置视频播放完成的监听
     */
    override fun setVideoPlayCompleteListener(videoPlayCompleteListener: (videoData: CodeLabVideoData, callback: (Boolean, Boolean) -> Unit) -> Unit) {
        getJsObjectManager()?.setVideoPlayCompleteListener(videoPlayCompleteListener)
    }

    /**
     * 通知底层当前loop采集,返回base64图片(可为null)
     */
    override fun setPythonCapture(pythonCapture: ((String) -> Unit) -> Unit) {
        getJsObjectManager()?.setPythonCapture(pythonCapture)
    }

    /**
     * 监听软键盘高度
     */
    override fun initKeyboardListener() {
        keyboardListener()
    }

    /**
     * 软键盘高度
     */
    fun keyboardListener() {
        // The root is captured once and used by both listeners, and stored for later removal of
        // the layout listener.
        val viewOfRoot = rootView
        ExtLog.dKeyboard("设置键盘高度监听:${Build.VERSION.SDK_INT},$viewOfRoot")
        KeyboardUtils.registerHeightChangedListener(viewOfRoot) { viewCompat, heightDecrease ->
            //viewCompat 代表使用viewCompat 进行的监听
            var backHeightDecrease = heightDecrease
            ExtLog.dKeyboard("键盘高度viewCompat：$viewCompat,$backHeightDecrease")
            //viewCompat监听且高度小于1时，给出30的统一高度
            if (viewCompat && backHeightDecrease < 1) {
                // Example: a viewCompat report of 0 is posted as 30, while a non-viewCompat 0 is
                // posted as 0.
                backHeightDecrease = 30
            }
            CppOnMessageCallWeb.postSoftKeyboardChangedEvent(this, backHeightDecrease)
        }

        // X5 callbacks are hooked in addition to the listener above, so one keyboard change can
        // reach the page as several events.
        enableX5Keyboard()

        // Q is API 29, so the layout listener is added only on Android 10 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            //Android 10及以下额外使用viewtree的方式获取键盘高度
            val rect = Rect()
            // Removing first keeps only one layout listener registered when keyboardListener runs
            // again.
            removeGlobalLayoutListener()
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                // 获取当前根视图在屏幕上显示的大小
                viewOfRoot.getWindowVisibleDisplayFrame(rect)
                val height = viewOfRoot.rootView.height
                // Example: root height 2000 and visible frame bottom 1200 give 800.
                val heightDifference = height - rect.bottom
                ExtLog.dKeyboard("键盘高度viewTree:$heightDifference")
                // Runs on every global layout pass, so the same height can be posted many times.
                CppOnMessageCallWeb.postSoftKeyboardChangedEvent(this, heightDifference)
            }
            globalLayoutListener = listener
            globalLayoutRoot = viewOfRoot
            viewOfRoot.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    fun enableX5Keyboard() {
        // Only a CTX5WebView gets the extension; for any other web view nothing is hooked.
        val w = getCurrentWebView() as? CTX5WebView
        w?.let { webView ->
            ExtLog.dKeyboard("开启X5键盘回调")
            webView.setWebViewClientExtension(object : ProxyWebViewClientExtension() {
                // The show callback carries no height, so a fixed 100 is posted.
                override fun onSoftKeyBoardShow() {
                    super.onSoftKeyBoardShow()
                    ExtLog.dKeyboard("x5触发键盘显示")
                    //x5显示回调固定传递100的高度
                    CppOnMessageCallWeb.postSoftKeyboardChangedEvent(this@CppWebViewBiz, 100)
                }

                // Hide always posts 0; the p0 argument is not used.
                override fun onSoftKeyBoardHide(p0: Int) {
                    super.onSoftKeyBoardHide(p0)
                    CppOnMessageCallWeb.postSoftKeyboardChangedEvent(this@CppWebViewBiz, 0)
                    ExtLog.dKeyboard("x5触发键盘隐藏")
                }
            })
        }
    }

    override fun removeKeyboardListener() {
        // The root is the Activity window's decor view, or null when the context is not an
        // Activity; the layout listener is removed separately below.
        val activity = context as? Activity
        val root = activity?.window?.decorView

        com.lanreza.commonui.xpopup.util.KeyboardUtils.removeLayoutChangeListener(root, this)
        removeGlobalLayoutListener()
    }

    //<editor-fold desc="----------------------------------------获取平台的类型(作品,小程序等)">
    override fun getToolType(): String? {
        // initToolType takes precedence over the tools manager's value.
        return initToolType ?: getToolsManager()?.getToolType()
    }

    override fun getToolTypeNew(): CMToolType {
        return getToolType()?.let {
            // A null tool type gives CMToolType.UNKNOWN.
            toolType2New(it)
        } ?: CMToolType.UNKNOWN
    }


    override fun getEnterFrom(): String? {
        return getToolsManager()?.getEnterFrom()
    }

    /**
     * Held only in memory on this view; null until setCurrentWorkId is called.
     */
    private var savedWorkId: Long? = null

    /**
     * 保存下当前加载的作品id
     */
    override fun setCurrentWorkId(savedWorkId: Long?) {
        this.savedWorkId = savedWorkId
    }

    override fun getCurrentWorkId() = savedWorkId
    //</editor-fold>

    override fun onRelease(reason: String?) {
        super.onRelease(reason)
        // After the base release, frees the state view and unregisters the layout listener.
        stateView?.onRelease()
        removeGlobalLayoutListener()
    }

    override fun onDestroy() {
        CTLog.dWorkLoad("触发最外层webviewBiz的onDestroy")
        // In single-instance mode the view is kept alive; instanceDestroy is the path that tears
        // it down.
        if (isSingleInstance()) {
            CTLog.iWorkLoad("当前为预加载模式,不执行webview的destroy逻辑")
        } else {
            super.onDestroy()

            stateView?.onDestroy()
        }
    }


    internal fun instanceDestroy() {
        CTLog.iWorkLoad("销毁单例toolsWebView:${getToolTypeNew()}")
        // Calls the base onDestroy directly, skipping the isSingleInstance check in this class's
        // override.
        super.onDestroy()
        stateView?.onDestroy()
    }
}
