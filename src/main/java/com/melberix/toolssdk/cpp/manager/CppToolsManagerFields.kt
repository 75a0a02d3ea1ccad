/*
 * Holds the state that a tool manager keeps between calls. This state covers a main-thread
 * handler, weak references to the context and the tool web view, the last loaded URL, the tool,
 * user and cookie data, and the session, orientation and activity-result callbacks. Subclasses
 * reach all of it through the getters and setters here. The handler stays null until initFields
 * runs. Each destroy method nulls its own field, so the manager can be torn down piece by piece.
 * The listener setters return this, so calls to them can be chained.
 */
package com.melberix.toolssdk.cpp.manager

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.cpp.view.WoodWebView
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.toolType2New
import com.melberix.toolssdk.manager.ActivityResultCallback
import com.melberix.toolssdk.manager.opt.CMToolsManagerRegisterActivity
import com.melberix.toolssdk.model.dsbridge.CppCookieData
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import java.lang.ref.WeakReference

abstract class CppToolsManagerFields: CMToolsManagerRegisterActivity(), ICppToolsManager {
    @JvmField
    val TAG = "cppManager"
    /**
     * Null until initFields; destroyMainHandler drops pending work and resets it to null.
     */
    private var handler: Handler? = null
    /**
     * Weak, so the manager does not keep the view alive; getWRCppView returns null once the view
     * is collected or destroyCppView runs.
     */
    private var cppViewReference: WeakReference<IToolsWebView>? = null
    private var contextReference: WeakReference<Context>? = null
    internal var lastLoadUrl:String? = null
    private var toolsData: ToolsData? = null
    private var userData: UserData? = null
    private var cookieData: CppCookieData? = null
    private var cmToolSessionListener:CMToolSessionListener? = null
    private var cmToolsOrientationChangeListener: CMToolsOrientationChangeListener? = null
    private var onActivityResultCallback: ActivityResultCallback? = null


    fun initFields(){
        // Bound to the main looper, so work posted here runs on the UI thread whatever thread
        // calls initFields.
        handler = Handler(Looper.getMainLooper())
    }

    fun setLastLoadUrl(lastLoadUrl: String?){
        this.lastLoadUrl = lastLoadUrl
    }

    open fun getLastLoadUrl(): String? {
        return lastLoadUrl
    }


    fun getWRContext(): Context? {
        return contextReference?.get()
    }
    fun setWRContext(context: Context){
        contextReference = WeakReference(context)
    }
    fun destroyWRContext(){
        // After this, getWRContext returns null until setWRContext is called again.
        contextReference?.clear()
        contextReference = null
    }
    internal fun setWRCppView(view: IToolsWebView?){
        // A null view still produces a reference, one whose get() returns null.
        cppViewReference = WeakReference<IToolsWebView>(view)
    }

    fun getWRCppView(): IToolsWebView? {
        return cppViewReference?.get()
    }
    fun getWRTsWebView(): WoodWebView? {
        // Null both when no view is held and when the held view is not a WoodWebView.
        return getWRCppView() as? WoodWebView
    }

    fun destroyCppView(){
        CTLog.dWorkLoad("清除manager里面弱引用的的webview")
        cppViewReference?.clear()
        cppViewReference = null
    }

    override fun getMainHandler() = handler
    fun destroyMainHandler(){
        // A null token removes every pending callback and message, not just those with a given
        // token.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    fun getSessionListener(): CMToolSessionListener? {
        return cmToolSessionListener
    }

    /**
     * Returns the manager itself so listener setup can be chained.
     */
    override fun setSessionListener(cmToolSessionListener: CMToolSessionListener?) :ICppToolsManager{
        this.cmToolSessionListener = cmToolSessionListener
        return this
    }

    override fun destroySessionListener() {
        cmToolSessionListener = null
    }

    override fun setOrientationListener(cmToolsOrientationChangeListener: CMToolsOrientationChangeListener?): ICppToolsManager {
        this.cmToolsOrientationChangeListener = cmToolsOrientationChangeListener
        return this
    }

    fun getOrientationChangeListener(): CMToolsOrientationChangeListener? {
        return cmToolsOrientationChangeListener
    }

    override fun destroyOrientationChangeListener() {
        cmToolsOrientationChangeListener = null
    }

    open fun setToolsData(toolsData: ToolsData?) {
        this.toolsData = toolsData
    }

    override fun getToolsData(): ToolsData? {
        return toolsData
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The result is dropped when no callback is set.
        onActivityResultCallback?.onActivityResultCallback(requestCode,resultCode,data)
    }

    override fun setActivityResultCallback(callback: ActivityResultCallback?) {
        this.onActivityResultCallback = callback
    }

    /**
     * Same effect as destroyActivityResultCallback.
     */
    override fun clearActivityResultListener() = destroyActivityResultCallback()
    override fun destroyActivityResultCallback() {
        this.onActivityResultCallback = null
    }

    open fun setUserData(userData: UserData?) {
        this.userData = userData
    }

    /**
     * Null when no user data is set or the data has no token.
     */
    override fun getUserToken() = userData?.token
    override fun getUserData() = userData

    open fun setCookieData(cookieData: CppCookieData?) {
        ExtLog.dLoadResult("设置cookieData:$cookieData")
        this.cookieData = cookieData
    }

    open fun getCookieData(): CppCookieData? {
        ExtLog.dLoadResult("获取cookieData:$cookieData")
        return cookieData
    }

    /**
     * Null when no ToolsData is set; getToolTypeNew passes that possibly-null value on to
     * toolType2New.
     */
    override fun getToolType() = getToolsData()?.workType
    fun getToolTypeNew() = toolType2New(getToolType())
}
