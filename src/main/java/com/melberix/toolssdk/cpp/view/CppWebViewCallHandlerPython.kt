/*
 * Re-declares as abstract the hooks that CppOnMessageCallWeb calls on the web view. These cover
 * the upload scope and cache directory, header token, entry source, current work id, tool type,
 * log event manager, last load parameters, and account, login, phone-binding and load results.
 * Because they are abstract here, every concrete subclass must implement them; CppWebViewBiz
 * supplies the upload, token, entry, work id and tool type ones.
 */
package com.melberix.toolssdk.cpp.view

import android.content.Context
import android.util.AttributeSet
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.evolving.manager.logevent.CTLogEventManager
import com.melberix.toolssdk.jsapi.AccountJsApi
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoData
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkTargetParams
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

/**
 * 声明 供CppOnMessageCallWeb 显示的依赖方法
 */
abstract class CppWebViewCallHandlerPython @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    tag:String?=null
) : CppWebViewBase(context, attrs, defStyleAttr,tag) {


    /**
     * CppWebViewBiz answers these with the lifecycle coroutine scope, a per-tool cache path and
     * the user token, or an empty string when there is none.
     */
    abstract override fun getUploadCoroutineScope(): CoroutineScope
    abstract override fun getAgentCacheDir(): String
    abstract override fun getHeaderToken(): String


    abstract override fun getEnterFrom(): String?


    abstract override fun setCurrentWorkId(savedWorkId: Long?)

    /**
     * Paired with setCurrentWorkId; CppWebViewBiz returns the last value set, or null before any.
     */
    abstract override fun getCurrentWorkId():Long?

    abstract override fun getToolTypeNew(): CMToolType

    abstract override fun getLogEventManager(): CTLogEventManager?





    abstract override fun getLastLoadParams(): LoadWorkTargetParams?


    abstract override fun setAccountListener(accountListener: AccountJsApi.AccountListener?)

    /**
     * Result flags are pushed in through setters that return nothing.
     */
    abstract override fun setLoginResult(loginResult: Boolean)

    abstract override fun setBindPhoneResult(bindPhoneResult: Boolean)

    abstract override fun setLoadSucceed(loadSucceed: Boolean)

}
