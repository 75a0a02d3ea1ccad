/*
 * Keeps at most one shared WoodWebView for each of TANYUE_KN and PYTHON, in process-wide state.
 * Each view is created lazily under a double-checked lock on the object, returned on request, and
 * destroyed by setting its slot back to null. getOrCreateWebView must call createWebView before
 * reading the slot. destroyAndReload runs on the main thread and does three things in order:
 * destroys the view, starts a new preload through WoodToolsManager if userData is set, and clears
 * that type's destroy flag. The object also holds an expiry window and the userData that is
 * mirrored into WoodToolsManager.
 */
package com.melberix.toolssdk.evolving.android.loadspeed.prewebview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.view.WoodWebView
import com.melberix.toolssdk.evolving.android.util.CTContextUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.evolving.manager.logevent.CTLogEventManager
import com.melberix.toolssdk.evolving.web.uri.CTWorkUrlHelper
import com.melberix.toolssdk.model.dsbridge.UserData
import kotlin.math.max
import kotlin.math.min

object InstanceWebView: CTWorkUrlHelper(CTContextUtils.getApplicationContext(), null) {
    private var knWebView: WoodWebView? = null
    private var pythonWebView: WoodWebView? = null
    /**
     * Null means expired falls back to its default.
     */
    private var sameWorkExpiredMs:Long? = null
    /**
     * The default is 15*60*1000 = 900000 ms, or 15 minutes.
     */
    var expired:Long
        get() = this.sameWorkExpiredMs?:(15*60*1000L)
        set(value) {
            sameWorkExpiredMs = value
        }
    /**
     * Besides storing the value, the setter copies it into WoodToolsManager.userData, which
     * destroyAndReload reads.
     */
    var userData: UserData? = null
        set(value){
            field = value!!
            WoodToolsManager.userData = value
        }
    // 溯源获取事件
    val logEvent: CTLogEventManager by lazy{ CTLogEventManager() }

    // 实例化向web端请求是否需要销毁
    @Volatile
    private var webCallNeedDestroyKn = false

    /**
     * Both flags are volatile so that a value written on any thread is seen by later reads; each
     * is reset to false after that type is reloaded.
     */
    @Volatile
    private var webCallNeedDestroyPython = false

    /**
     * Bound to the main looper so that destroyAndReload can hand its work to the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun logEvent(event: String, params: Map<String, Any>){
        logEvent.addTrackEvent(event, params)
    }

    // 创建探月webview
    fun createWebView(context: Context, type: CMToolType){
        // Sizes the new view to landscape and runs one measure and layout pass while it has no
        // parent; for example, a 1080x2400 display gives 2400 wide by 1080 high.
        fun initWebViewLandscape(context: Context,toolType: CMToolType): WoodWebView {
            val webView = WoodWebView(context,null, 0,toolType.type)
            // 创建一个模拟的测量环境
            // 注意：我们不能使用 match_parent，因为 View 还不属于任何父容器
            // 我们需要手动指定一个像素值来完成首次测量

            // 1. 获取屏幕宽度（单位：像素）
            val displayMetrics = webView.context.resources.displayMetrics
            // 2. 计算横屏时的宽度和高度
            val width = displayMetrics.run {
                max(widthPixels, heightPixels)
            }
            val height = displayMetrics.run {
                min(widthPixels, heightPixels)
            }

            // 3. 定义一个“精确”的测量规则 (EXACTLY)
            // 它的意思是：“请把 View 的宽度严格设置为 this px”
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                width,
                View.MeasureSpec.EXACTLY
            )

            // 4. 高度同样使用“精确”的测量规则
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                height,
                View.MeasureSpec.EXACTLY
            )

            // 5. 手动触发第一次测量
            // 这会让 View 内部确定自己的大小
            webView.measure(widthSpec, heightSpec)

            // 6. 手动触发布局
            // 测量完成后，必须调用 layout 来安排 View 的位置，这是一个标准步骤
            webView.layout(0, 0, width, height)

            // 7. 返回这个“半成品” View
            return webView
        }

        CTLog.iWorkPreload("触发创建单例WebView:$type")
        when(type){
            CMToolType.TANYUE_KN -> {
                if (knWebView == null){
                    // The second null check inside the lock stops two threads that passed the
                    // outer check from each creating a view.
                    synchronized(this) {
                        if (knWebView == null) {
                            CTLog.wWorkPreload("创建探月KN单例")
                            knWebView = initWebViewLandscape(context,type).apply {
                                setIsInstance(true)
                            }
                        }
                    }
                }
            }
            CMToolType.PYTHON -> {
                if (pythonWebView == null){
                    synchronized(this) {
                        if (pythonWebView == null) {
                            CTLog.wWorkPreload("创建探月PYTHON单例")
                            // Unlike the KN branch, this view is created without the landscape
                            // measure and layout pass.
                            pythonWebView = WoodWebView(context, null, 0,type.type).apply {
                                setIsInstance(true)
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Returns null for any other tool type or when the slot has not been created.
     */
    fun getWebView(toolType: CMToolType):WoodWebView?{
        CTLog.iWorkPreload("获取单例webview:${toolType},python:${pythonWebView},kn:${knWebView}")
        return when(toolType){
            CMToolType.TANYUE_KN -> knWebView
            CMToolType.PYTHON -> pythonWebView
            else -> null
        }
    }

    /**
     * The comparison is strictly greater than: with the default window, a time 900000 ms ago is
     * not expired, but 900001 ms ago is.
     */
    fun isExpired(time:Long):Boolean{
        return (System.currentTimeMillis() - time) > expired
    }


    fun getOrCreateWebView(context: Context, toolType: CMToolType):WoodWebView?{
        // 确保webview已经存在，所以要调用创建这个方法不要省略
        createWebView(context, toolType)
        // This is null only for tool types other than TANYUE_KN and PYTHON.
        return getWebView(toolType)
    }


    // 设置是否需要销毁
    fun setNeedDestroy(toolType: CMToolType, b:Boolean){
        // Other tool types are ignored, so getNeedDestroy keeps returning false for them.
        when(toolType){
            CMToolType.TANYUE_KN -> webCallNeedDestroyKn = b
            CMToolType.PYTHON -> webCallNeedDestroyPython = b
            else -> {}
        }
    }

    fun getNeedDestroy(toolType: CMToolType):Boolean{
        return when(toolType){
            CMToolType.TANYUE_KN -> webCallNeedDestroyKn
            CMToolType.PYTHON -> webCallNeedDestroyPython
            else -> false
        }
    }

    fun isInstancePreloadMode(toolType: CMToolType):Boolean{
        // Returns false when no view exists for the type.
        return this.getWebView(toolType)?.isSingleInstance() ?: false
    }

    /**
     * 销毁实例webview并重新预加载
     */
    fun destroyAndReload(toolType: CMToolType) {
        // Without an application context, nothing is destroyed or reloaded.
        val appContext: Context = CTContextUtils.getApplicationContext()?:return
        CTLog.dWorkPreload("触发销毁并重新加载壳:$toolType")

        // 如果当前不在主线程，转到主线程执行
        val destroyTask = Runnable {
            destroyWebView(toolType)
            // If userData is null, the view stays destroyed until something calls createWebView
            // again.
            WoodToolsManager.userData?.let {
                WoodToolsManager.instancePreload(appContext, it, toolType)
            }
            when(toolType){
                CMToolType.TANYUE_KN -> webCallNeedDestroyKn = false
                CMToolType.PYTHON -> webCallNeedDestroyPython = false
                else -> {}
            }
        }

        // When called on the main thread the task runs at once; otherwise it is queued, and the
        // method returns before the destroy happens.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 已经在主线程，直接执行
            destroyTask.run()
        } else {
            // 切换到主线程
            mainHandler.post(destroyTask)
        }
    }

    /**
     * 销毁预加载壳的单例webview
     */
    fun destroyWebView(toolType: CMToolType){
        when(toolType){
            CMToolType.TANYUE_KN -> {
                if (knWebView != null){
                    synchronized(this) {
                        if (knWebView != null) {
                            CTLog.wWorkPreload("触发销毁KN单例WebView")
                            // Setting the slot to null after instanceDestroy lets the next
                            // createWebView build a new view.
                            knWebView?.instanceDestroy()
                            knWebView = null
                        }
                    }
                }
            }
            CMToolType.PYTHON -> {
                if (pythonWebView != null){
                    synchronized(this) {
                        if (pythonWebView != null) {
                            CTLog.wWorkPreload("触发销毁Python单例WebView")
                            pythonWebView?.instanceDestroy()
                            pythonWebView = null
                        }
                    }
                }
            }
            else -> {}
        }
    }


}
