/*
 * OkHttp interceptor that adds a JSON device header and a SENSORS-DATA header to every request.
 * When an account token is present, it also sends the token as authorization and as a cookie
 * prefixed by the application's token key.
 */
package com.melberix.lunar.retro2.interceptor

import android.text.TextUtils
import cn.melberix.android.account.util.DeviceInformationUtil
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.getCommonHeader
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.utils.util.isPadDevice
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

// 自定义的cookie拦截器，请求header增加 cookie 字段，值是 MainApplication.tokenKey的值,再载入 token
class CookieInterceptor constructor(var env: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val cookieKey = MainApplication.getTokenKey()
        val req = chain.request()
        val builder = req.newBuilder()
        val url = chain.request().url.toString()
        val isPad = isPadDevice()
        // The device info string is parsed as JSON, extended with build, origin, ispad and
        // deviceType, and turned back into one header value.
        val lunarHeader = JSONObject(DeviceInformationUtil.getHeader()).apply {
            put("build", DeviceInformationUtil.getAppVersionCode())
            put("origin", "lunar")
            put("ispad", isPad)
            put("deviceType", if (isPad) "PAD" else "MOBILE")
        }.toString()
        builder.addHeader("X-MelbeRix-Mobile-Requested", lunarHeader)
        getCommonHeader().let { builder.addHeader("SENSORS-DATA", it) }
        if (!TextUtils.isEmpty(MelbeRixHelper.accountToken)) {
            // URLs containing upload.qiniup.com get no authorization header but still receive the
            // cookie.
            if (!url.contains("upload.qiniup.com")) {
                builder.addHeader("authorization", MelbeRixHelper.accountToken ?: "")
            }
            // The cookie is the token key followed directly by the token, with no separator
            // between them.
            builder.addHeader("cookie", cookieKey + MelbeRixHelper.accountToken).build()
        }
        return chain.proceed(builder.build())
    }
}
