/*
 * Collects the settings a tools manager needs before it is built: context, tool web view, session
 * and orientation listeners, user, tool and cookie data. Each setter stores its value and returns
 * the builder so calls can be chained, and open getters read the values back. The web view is held
 * only through a weak reference, so getToolsWebView can return null after it has been collected.
 * setExternalContainerView clears an old tool web view out of a host container, then attaches a
 * preloaded or new one full-size and stores it. Setters that forward to the web view act only on
 * the one already stored, so they must run after it is set.
 */
package com.melberix.toolssdk.cpp.manager.builder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.melberix.toolssdk.R
import com.melberix.toolssdk.cpp.view.WoodWebView
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.android.loadspeed.prewebview.InstanceWebView
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.toolType2New
import com.melberix.toolssdk.func.logevent.WorkLogEventUtils
import com.melberix.toolssdk.model.dsbridge.CppCookieData
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback
import java.lang.ref.WeakReference

abstract class WoodToolsManagerBuilderBase : IWoodToolsManagerBuilderBase {

    @JvmField
    var context: Context? = null
    /**
     * The builder does not keep the web view alive. A null here means no view was ever set, while
     * a reference whose get() returns null means the view was set to null or has been collected.
     */
    @JvmField
    var toolsWebViewReference: WeakReference<IToolsWebView?>? = null
    @JvmField
    var cmToolSessionListener: CMToolSessionListener? = null
    @JvmField
    var cmToolsOrientationChangeListener: CMToolsOrientationChangeListener? = null
    @JvmField
    var userData: UserData? = null
    @JvmField
    var toolsData: ToolsData? = null

    @JvmField
    var cookie: CppCookieData? = null

    open fun setContext(contextReference: Context): IWoodToolsManagerBuilderBase {
        this.context = contextReference
        return this
    }

    open fun getContext(): Context? {
        return context
    }

    /**
     * A null view is still wrapped, so later calls to getToolsWebView return null rather than a
     * stale view.
     */
    override fun setToolsWebView(view: IToolsWebView?): IWoodToolsManagerBuilderBase {
        this.toolsWebViewReference = WeakReference(view)
        CTLog.vSdkNative("设置manager内部的toolsWebView：$view")
        return this
    }

    open fun getToolsWebView(): IToolsWebView? {
        return toolsWebViewReference?.get()
    }

    /**
     * 优先取预加载的WebView，没有则新建
     */
    fun createToolsWebView(context: Context, toolType: String): IToolsWebView {
        // The preload cache is looked up with the converted tool type from toolType2New, while a
        // new WoodWebView gets the raw toolType.
        var web = InstanceWebView.getWebView(toolType2New(toolType)) ?: WoodWebView(
            context, toolType = toolType
        )
        val isSingleWebView = web.isSingleInstance()
        CTLog.iWorkLoad("获取即将添加到App的webview,是否单例:$isSingleWebView,toolType：$toolType")
        return web
    }

    override fun setExternalContainerView(
        viewGroup: ViewGroup,
        toolType: String,
    ): IWoodToolsManagerBuilderBase {
        CTLog.iSdkNative("给toolsdk设置外部容器:${viewGroup},toolType：$toolType")
        val startMillis = System.currentTimeMillis()
        // Only the first view with the fixed tools web view id is handled. It is destroyed only if
        // it implements IToolsWebView, and it is removed from the container in either case.
        val toolsWebView = viewGroup.findViewById<View>(R.id.toolsdk_tools_webview)
        if (toolsWebView != null) {
            if (toolsWebView is IToolsWebView) {
                CTLog.iWorkLoad("移除旧webview:${toolsWebView}")
                toolsWebView.onDestroy()
            }
            viewGroup.removeView(toolsWebView)
        }
        val context = viewGroup.context
        val toolWebView2 = createToolsWebView(context, toolType)

        // A preloaded view may still be attached to an earlier parent. Android throws
        // IllegalStateException when a child that already has a parent is added, so it is detached
        // first.
        val currentView = toolWebView2.getCurrentView()
        val currentViewParent = currentView.parent
        if (currentViewParent is ViewGroup) {
            currentViewParent.removeView(currentView)
            CTLog.wWorkLoad("toolWebView已经有了容器,先移除掉再添加")
        }
        CTLog.iWorkLoad("往App页面添加webview:${currentView}")
        viewGroup.addView(
            currentView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The view is stored only after it is attached, so setters called after this one reach the
        // new view.
        setToolsWebView(toolWebView2)
        // startMillis was taken before the old view was removed, so the reported time covers
        // cleanup, creation and attaching.
        WorkLogEventUtils.webviewCreated(startMillis)
        return this
    }

    override fun setSessionListener(cmToolSessionListener: CMToolSessionListener?): IWoodToolsManagerBuilderBase {
        this.cmToolSessionListener = cmToolSessionListener
        return this
    }

    open fun getSessionListener(): CMToolSessionListener? {
        return cmToolSessionListener
    }

    override fun setOrientationListener(listener: CMToolsOrientationChangeListener?): IWoodToolsManagerBuilderBase {
        this.cmToolsOrientationChangeListener = listener
        return this
    }

    open fun getOrientationListener(): CMToolsOrientationChangeListener? {
        return cmToolsOrientationChangeListener
    }

    override fun setUserData(userData: UserData?): IWoodToolsManagerBuilderBase {
        this.userData = userData
        return this
    }

    open fun getUserData(): UserData? {
        return userData
    }

    override fun setCookie(cookieData: CppCookieData): IWoodToolsManagerBuilderBase {
        this.cookie = cookieData
        return this
    }

    open fun getCookieData(): CppCookieData? {
        return cookie
    }

    /**
     * The callback is not kept by the builder. If no web view is set yet, or it has been
     * collected, the call does nothing, so it must follow setToolsWebView or
     * setExternalContainerView.
     */
    override fun setWebViewInterceptCallback(callback: WebViewShouldInterceptRequestCallback): IWoodToolsManagerBuilderBase {
        ExtLog.dSDK("从外部设置请求拦截器:${getToolsWebView()}")
        getToolsWebView()?.setWebViewInterceptCallback(callback)
        return this
    }

    override fun setToolsData(toolsData: ToolsData?): IWoodToolsManagerBuilderBase {
        this.toolsData = toolsData
        return this
    }

    open fun getToolsData(): ToolsData? {
        return toolsData
    }

    /**
     * This quick setter always replaces toolsData, overriding any earlier setToolsData(ToolsData).
     * For example, upToken "abc" with no userData creates UserData("abc", -1, ""). With existing
     * userData, only its token becomes "abc". The defaults for toolVersion, userId and toolMode
     * come from the interface declaration.
     */
    override fun setToolsData(
        toolType: String,
        upToken: String?,
        toolVersion: String?,
        userId: String?,
        toolMode: String,
    ): IWoodToolsManagerBuilderBase {
        // TextUtils.isEmpty is true for both null and "", so the !! below cannot fail, and an
        // empty token leaves userData unchanged.
        if (!TextUtils.isEmpty(upToken)) {
            if (userData == null) {
                userData = UserData(upToken!!, -1, "")
            } else {
                userData!!.token = upToken!!
            }
        }
        toolsData = ToolsData(toolType, toolVersion, userId, toolMode)
        return this
    }
}
