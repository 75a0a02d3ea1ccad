package com.melberix.toolssdk.cpp.view.interfaces

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.cpp.jsobjects.CppJavaScriptObjectManager
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.evolving.web.webview.ICTWebView
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkTargetParams
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback
import kotlinx.coroutines.CoroutineScope

/**
 * viewActivity and viewContext are nullable but fragmentActivity is not, so code that needs a
 * non-null host should use fragmentActivity.
 */
interface ICppWebViewBase {

    val defaultUA: String
    val currentWebView: ICTWebView

    val currentView: View
    val viewActivity: Activity?
    val viewContext: Context?
    val managerHandler: Handler
    val viewHandler: Handler
    val fragmentActivity: FragmentActivity
    val lifecycleCoroutineScope: CoroutineScope

    /**
     * Nullable, so callers must handle the case where no load params have been recorded.
     */
    val lastLoadParams: LoadWorkTargetParams?

    val tMImpl: WoodToolsManager

    /**
     * This is a nullable var on an interface, so Kotlin cannot smart-cast it. Read it into a local
     * before use.
     */
    var toolsManager: ICppToolsManager?

    val jsObjectsManager: CppJavaScriptObjectManager

    /**
     * 移除JavaScriptObject相关
     */
    fun destroyAllJavaScriptObject()

    /**
     * 注册JavaScript相关
     */
    fun addJavaScriptObjects()

    fun setLastUrl(lastUrl: String)

    //初始化view状态 state相关
    fun loadStart()

    fun loadFinish()

    fun loadFail(error: IResult<ToolsError>)

    fun loadFinalUrl(url: String)

    /**
     * Matched with logEventTimeEnd by the same type string.
     */
    fun logEventTimeStart(type: String)

    fun logEventTimeEnd(type: String)

    fun toolSessionEvent(type: ToolsEvent)

    /**
     * Paired with removeConfigSdkTimeOutRunnable below.
     */
    fun launchConfigSdkTimeOutRunnable()

    fun removeConfigSdkTimeOutRunnable()

    fun releaseAllHandler()

    fun onDestroy()

    fun onResume()

    fun onStop()

    fun onRelease(evaluateUrl: String)

    fun setWebViewInterceptCallback(callback: WebViewShouldInterceptRequestCallback)

    val isSingleInstance: Boolean
}
