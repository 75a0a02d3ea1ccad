/*
 * Builds one shared Retrofit client and hands out cached service proxies. init must run first: it
 * sets up OkHttp with 30-second timeouts and the configured interceptors, builds Retrofit against
 * the configured base URL, and creates an empty cache. create then returns one proxy per interface
 * class, building it on the first request and reusing it afterwards.
 */
package com.melberix.boxtool.retrofit

import com.melberix.boxtool.config.BoxNetConfig
import com.melberix.boxtool.retrofit.convert.NullConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

class BoxRetrofitManager private constructor() {

    private var mRetrofit: Retrofit? = null

    /**
     * Service proxies keyed by interface class. This stays null until init runs, and while it is
     * null create returns null.
     */
    private var mMap: MutableMap<Class<*>, Any?>? = null

    companion object {

        private var instance: BoxRetrofitManager? = null

        private const val CONNECT_TIME_OUT: Long = 30L
        private const val READ_TIME_OUT: Long = 30L
        private const val WRITE_TIME_OUT: Long = 30L

        /**
         * Creates the single instance on the first call and returns that same object on every
         * later call.
         */
        fun get(): BoxRetrofitManager =
                instance ?: BoxRetrofitManager().also { instance = it }
    }

    private fun addInterceptors(build: OkHttpClient.Builder, netConfig: BoxNetConfig) {
        // Returns early when the config supplies no interceptor list; otherwise each interceptor
        // is added in list order.
        netConfig.interceptors() ?: return
        netConfig.interceptors()?.forEach { build.addInterceptor(it) }
    }

    /**
     * 初始化网络配置
     * @param netConfig BoxNetConfig 网络配置信息提供器
     */
    fun init(netConfig: BoxNetConfig) {

        val build = OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)

        //添加自定义拦截器
        addInterceptors(build, netConfig)

        // Retrofit asks converter factories in the order they were added, so NullConverterFactory
        // is consulted first, then scalars, and Gson last.
        mRetrofit = Retrofit.Builder()
                .client(build.build())
                .baseUrl(netConfig.baseUrl())
                .addConverterFactory(NullConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        // Each init call starts a fresh cache, so proxies built on an earlier Retrofit are
        // dropped.
        mMap = HashMap()
    }

    /**
     * 对外提供创建服务的方法
     * @param cls Class<T> 服务类
     * @return T? 服务类对象
     */
    fun <T> create(cls: Class<T>): T? {
        mMap ?: return null
        // For example, a second create(BoxApi::class.java) returns the same proxy object as the
        // first.
        return if (mMap!!.containsKey(cls)) mMap!![cls] as T? else {
            val api = mRetrofit?.create(cls)
            mMap!![cls] = api
            api
        }
    }
}
