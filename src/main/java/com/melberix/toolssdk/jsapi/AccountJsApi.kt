/*
 * Bridges the web page's login and phone-binding requests to results that native code reports
 * later. The JS-callable login and bindPhone methods each store a callback holding the web's
 * completion handler. Native code then calls setLoginResult or setBindPhoneResult to answer with a
 * JSON IResult: code 2000 on success, 0 otherwise. getUserData answers at once, and destroy drops
 * any pending callbacks so later results go nowhere.
 */
package com.melberix.toolssdk.jsapi

import android.util.Log
import android.webkit.JavascriptInterface
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.google.gson.Gson

class AccountJsApi {
    /**
     * Holds only the latest login request; a new login call replaces it, so the earlier handler is
     * never answered.
     */
    private var login : AccountResult? = null
    private var bindPhone : AccountResult? = null

    private val gson = Gson()

    interface AccountListener
    interface AccountResult {
        fun result(isLoginSuccess : Boolean)
    }

    fun setAccountCallback(listener: AccountListener) {
    }

    /**
     * Does nothing when no login request is pending.
     */
    fun setLoginResult(isLoginSuccess : Boolean) {
        login?.result(isLoginSuccess)
    }

    fun setBindPhoneResult(isServiceSuccess : Boolean) {
        bindPhone?.result(isServiceSuccess)
    }

    @JavascriptInterface
    fun login(msg: Any, handler: CTCompletionHandler<String>) {
        login = object : AccountResult {
            override fun result(isServiceSuccess : Boolean) {
                // For example, false leaves the code at 0 and true sends 2000, with null data in
                // both cases.
                var loginResult = 0
                if (isServiceSuccess) {
                    loginResult = 2000
                }
                handler.complete(gson.toJson(IResult(loginResult, null)))
            }
        }
    }

    @JavascriptInterface
    fun getUserData(msg: Any, handler: CTCompletionHandler<String>) {
        handler.complete(gson.toJson(IResult(2000, CMToolsManager.userData)))
    }

    @JavascriptInterface
    fun bindPhone(msg: Any, handler: CTCompletionHandler<String>) {

        bindPhone = object : AccountResult {
            override fun result(isServiceSuccess : Boolean) {
                var bindResult = 0
                if (isServiceSuccess) {
                    bindResult = 2000
                }
                Log.d("bindPhone", "绑定手机号成功,回调web:$bindResult")
                handler.complete(gson.toJson(IResult(bindResult, null)))
            }
        }
    }

    fun destroy() {
        login = null
        bindPhone = null
    }

    companion object
}
