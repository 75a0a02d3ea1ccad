/*
 * Groups a base URL, OkHttp interceptors and an optional Dns, which is null when not given.
 */
package com.melberix.live.http.data

import okhttp3.Dns
import okhttp3.Interceptor

data class LiveNetworkConfig(
    val baseUrl: String,
    val interceptors: List<Interceptor>,
    val dns: Dns? = null
)
