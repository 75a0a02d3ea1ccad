package com.melberix.retry.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Retries a request that failed with an I/O error (no response at all), up to [maxRetry] more
 * times. A response of any status is returned as it is; a canceled call is not retried.
 */
class NetRetryInterceptor(private val maxRetry: Int = 2) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                if (attempt >= maxRetry || chain.call().isCanceled()) throw e
                attempt++
            }
        }
    }
}
