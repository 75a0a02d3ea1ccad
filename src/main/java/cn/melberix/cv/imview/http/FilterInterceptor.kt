/*
 * Adds a "filter-message: true" header to every request that passes through the chain and leaves
 * the rest of the request as it was.
 */
package cn.melberix.cv.imview.http

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 标记本次接口请求为需要经过拉取消息时的过滤
 */
class FilterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader("filter-message", "true")
        return chain.proceed(builder.build())
    }
}
