/*
 * OkHttp interceptor that rewrites a request's host from two inputs: the set_url header and the
 * env given at construction. A nested table maps env (release, test, dev, staging) and set_url
 * (tanyue, live, create, aso, ping, tanyue_5_0) to a domain. Only the scheme (forced to https) and
 * the host change; path and query are kept. If there is no header or no match, the request goes
 * through unchanged.
 */
package com.melberix.lunar.retro2.interceptor

import android.text.TextUtils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 根据请求头 set_url 和当前环境替换请求的主机名
 */
class HostInterceptor constructor(
    var env: String
) : Interceptor {

    companion object {}

    override fun intercept(chain: Interceptor.Chain): Response {
        val oriRequest = chain.request()
        // headers.get returns null when the header is absent, and isEmpty treats null and ""
        // alike, so such requests pass straight through.
        val setUrl = oriRequest.headers.get("set_url")
        if (TextUtils.isEmpty(setUrl)) {
            return chain.proceed(chain.request())
        }
        var domain = ""
        // env and set_url must match exactly, including case; any other value leaves domain empty.
        // For example, env "test" with set_url "live" gives test-edu-live.platform.example.
        when (env) {
            "release" -> {
                when (setUrl) {
                    "tanyue" -> domain = "api-main.platform.example"
                    "live" -> domain = "edu-live.platform.example"
                    "create" -> domain = "api-creation.platform.example"
                    "aso" -> domain = "marketing.platform.example"
                    "ping" -> domain = "ping.platform.example"
                    "tanyue_5_0" -> domain = "gateway.platform.example"
                }
            }

            "test" -> {
                when (setUrl) {
                    "tanyue" -> domain = "test-api-main.platform.example"
                    "live" -> domain = "test-edu-live.platform.example"
                    "create" -> domain = "test-api-creation.platform.example"
                    "aso" -> domain = "test-marketing.platform.example"
                    "ping" -> domain = "test-ping.platform.example"
                    "tanyue_5_0" -> domain = "test-gateway.platform.example"
                }
            }

            "dev" -> {
                when (setUrl) {
                    "tanyue" -> domain = "dev-api-main.platform.example"
                    "live" -> domain = "dev-edu-live.platform.example"
                    "create" -> domain = "dev-api-creation.platform.example"
                    "aso" -> domain = "dev-marketing.platform.example"
                    "ping" -> domain = "dev-ping.platform.example"
                    "tanyue_5_0" -> domain = "dev-gateway.platform.example"
                }
            }

            "staging" -> {
                when (setUrl) {
                    "tanyue" -> domain = "staging-api-main.platform.example"
                    "live" -> domain = "staging-edu-live.platform.example"
                    "create" -> domain = "staging-api-creation.platform.example"
                    "aso" -> domain = "staging-marketing.platform.example"
                    "ping" -> domain = "staging-ping.platform.example"
                    "tanyue_5_0" -> domain = "staging-gateway.platform.example"
                }
            }
        }
        // An empty domain means no mapping, so the original request is sent as is;
        // HttpUrl.Builder.host would reject a blank host.
        if (TextUtils.isEmpty(domain)) {
            return chain.proceed(chain.request())
        }
        // URL 是不可以直接修改的，因此需要 newBuilder, 需要修改某一个部分，则调用对应的方法
        val newUrl: HttpUrl = chain.request().url.newBuilder()
            .scheme("https") // 更换网络协议
            .host(domain) // 更换主机名
            .build()
        // Only the URL is replaced. Method, body and all headers, including set_url itself, are
        // copied from the original request.
        val newRequest = chain.request().newBuilder().url(newUrl).build()
        return chain.proceed(newRequest)
    }
}
