/*
 * Builds one OkHttp client and one Retrofit instance for a base URL and hands out cached service
 * implementations, keyed by interface class. FilterInterceptor is always added first, then the
 * caller's interceptors in list order, plus an optional custom Dns.
 */
package cn.melberix.cv.imview.http

import cn.melberix.cuokhttp.CuOkHttpClientFactory
import com.prinetia.xzz.http.convert.NullConverterFactory

import java.util.HashMap

import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitManager(baseUrl: String, interceptors: List<Interceptor>, mDns: Dns?) {
    companion object {
        private const val CONNECT_TIME_OUT = 30
        private const val READ_TIME_OUT = 30
        private const val WRITE_TIME_OUT = 30
    }

    private val interceptors: List<Interceptor> = interceptors
    private val mDns: Dns?
    private val okHttpClient: OkHttpClient
    private val retrofit: Retrofit
    private val mMap: MutableMap<Class<*>, Any> = HashMap()

    init {
        val builder = CuOkHttpClientFactory.getDefaultClientBuilder()
        builder.addInterceptor(FilterInterceptor())
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }

        mDns?.let {
            builder.dns(it)
        }
        okHttpClient = builder.build()
        // Retrofit tries converter factories in the order they were added, so the null and scalar
        // converters get first pick and Gson, which accepts any type, comes last.
        retrofit = Retrofit.Builder().client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(NullConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        this.mDns = mDns
    }

    operator fun <T> get(cls: Class<in T>): T {
        // Each interface is created on its first request and the same instance is returned on
        // later calls.
        if (!mMap.containsKey(cls)) {
            val `object` = retrofit.create(cls)
            mMap[cls] = `object` // 以接口类作为key，retrofit创建出来的实现类对象作为value
        }
        return mMap[cls] as T // 返回缓存的实现类对象
    }
}
