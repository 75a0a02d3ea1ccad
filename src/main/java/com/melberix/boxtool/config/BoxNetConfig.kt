/*
 * Contract for supplying a base URL string and a list of OkHttp interceptors.
 */
package com.melberix.boxtool.config

import okhttp3.Interceptor

interface BoxNetConfig {
    fun baseUrl(): String
    fun interceptors(): List<Interceptor>
}
