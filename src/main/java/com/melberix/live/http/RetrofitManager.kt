/*
 * Builds one OkHttp client and one Retrofit instance at construction and hands out service
 * implementations created from them. The client gets 30-second connect, read and write timeouts,
 * the given interceptors and an optional DNS resolver, and get creates each service interface once
 * and caches it by class.
 */
package com.melberix.live.http

import com.prinetia.xzz.http.convert.NullConverterFactory
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

class RetrofitManager constructor(baseUrl: String, private val interceptors: List<Interceptor>, private val mDns: Dns? = null) {
    companion object {
        private const val CONNECT_TIME_OUT = 30
        private const val READ_TIME_OUT = 30
        private const val WRITE_TIME_OUT = 30
    }

    private val okHttpClient: OkHttpClient

    private val retrofit: Retrofit

    init {
        var builder = OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT.toLong(), TimeUnit.SECONDS)

        // Interceptors are added in list order, which is the order OkHttp runs them for each
        // request.
        interceptors.forEach { interceptor ->
            builder = builder.addInterceptor(interceptor)
        }

        // With no resolver given, OkHttp keeps its default system DNS.
        mDns?.let { builder.dns(it) }

        okHttpClient = builder.build()

        retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(NullConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    // Service instances created by Retrofit, cached per interface class
    private val mMap = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(cls: Class<in T>): T {
        // Only the first request for an interface creates it; later calls return the cached
        // instance.
        if (!mMap.containsKey(cls)) {
            val t = retrofit.create(cls)
            mMap[cls] = t
        }
        return mMap[cls] as T
    }
}
