/*
 * Supplies environment-dependent IM settings, namely a base URL and an app id picked from
 * MainApplication.configVO.env, and the network interceptor chain.
 */
package com.melberix.lunar.util

import com.melberix.lunar.MainApplication
import com.melberix.lunar.retro2.interceptor.CookieInterceptor
import com.melberix.lunar.retro2.interceptor.HostInterceptor
import com.melberix.retry.interceptor.NetRetryInterceptor

import okhttp3.Interceptor

object IMInitUtil {

    /**
     * Evaluated on every call. Any env value not listed falls back to the else entry.
     */
    fun getApiBaseUrl() = when (MainApplication.configVO.env) {
            "test" -> "https://test-api.example"
            "dev" -> "https://dev-api.example"
            "staging" -> "https://staging-api.example"
            else -> "https://api.example"
        }
    /**
     * Only test and staging get their own id; dev and every other env value share the default.
     */
    fun getHxAppId() = when (MainApplication.configVO.env) {
            "test" -> "HX_APP_KEY_TEST"
            "staging" -> "HX_APP_KEY_STAGING"
            else -> "HX_APP_KEY"
        }

    /**
     * Builds a new list on each call, in the order cookie, host, retry, with the first two given
     * the current env.
     */
    fun getInterceptors(): List<Interceptor> {
        return listOf<Interceptor>(
            CookieInterceptor(MainApplication.configVO.env),
            HostInterceptor(MainApplication.configVO.env),
            NetRetryInterceptor()
        )
    }

}
