/*
 * Bridges account calls from web JavaScript to native code under the "account" namespace.
 * bindPhone and login do not answer right away: each one stores a callback that wraps the web's
 * completion handler, and native code answers later through setBindPhoneResult or setLoginResult.
 * getUserData answers at once with whatever user data it can find. destroy drops the stored
 * callbacks, and after that the set methods do nothing.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.util.Log
import android.webkit.JavascriptInterface

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.loadspeed.prewebview.InstanceWebView
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.jsapi.AccountJsApi
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.UserData
import com.google.gson.Gson

/**
 * web 用户登录 相关原生js api
 */
class CppAccountJsApi(  @JvmField var toolsWebView: IToolsWebView?) : CppBaseJsApi() {

    @JvmField
    val gson = Gson()
    @JvmField
    var bindPhone: AccountJsApi.AccountResult? = null
    @JvmField
    var login: AccountJsApi.AccountResult? = null


    /**
     *  原生js api 命名空间
     */
    override fun getNameSpace(): String {
        return "account"
    }

    @JavascriptInterface
    fun bindPhone(msg: Any, handler: CTCompletionHandler<String>) {
        // 只要有人调用,就保存下来,后面通过 setBindPhoneResult 统一回调 web
        bindPhone = object : AccountJsApi.AccountResult {
            override fun result(success: Boolean) {
                // Success becomes status 2000 and failure becomes 0, and the reply carries no
                // data.
                val status =  if (success) 2000 else 0
                Log.d("bindPhone","绑定手机号成功,回调web:$status")
                val result = IResult<Int?>(status, null)
                handler.complete(gson.toJson(result))
            }
        }
    }

    @JavascriptInterface
    fun login(msg: Any, handler: CTCompletionHandler<String>) {
        // 只要有人调用,就保存下来,后面通过 setLoginResult 统一回调 web
        login = object : AccountJsApi.AccountResult {
            override fun result(success: Boolean) {
                val status =  if (success) 2000 else 0
                val result = IResult<Int?>(status, null)
                handler.complete(gson.toJson(result))
            }
        }
    }

    /**
     * web案例:  可返回用户信息相关
     *
     */
    @JavascriptInterface
    fun getUserData(msg: Any, handler: CTCompletionHandler<String>) {
        val isAloneWebView = toolsWebView?.isSingleInstance ?: false
        CTLog.iWorkLoad("web通知原生获取用户数据,是否单例:$isAloneWebView")
        // Data from the tools manager comes first. The InstanceWebView.userData fallback applies
        // only to a single-instance view, so without a toolsWebView, or outside single-instance
        // mode, the result is null.
        var userData: UserData? = toolsWebView?.getToolsManager()?.getUserData() ?: if(isAloneWebView) InstanceWebView.userData else null

        // The status is 2000 even when userData is null.
        val result = IResult<UserData?>(2000, userData)
        handler.complete(gson.toJson(result))
        toolsWebView?.getLogEventManager()?.addTrackEventData("web_get_user_data", true, data = userData)
        CTLog.dWorkLoad("原生返回给web的用户数据：$userData")
    }

    fun setBindPhoneResult(success: Boolean) {
        bindPhone?.result(success)
    }

    fun setLoginResult(success: Boolean) {
        login?.result(success)
    }

    fun destroy() {
        bindPhone = null
        login = null
    }

    fun setAccountCallback(listener: AccountJsApi.AccountListener) {}

    companion object
}
