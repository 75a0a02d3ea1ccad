package com.melberix.cmlog.network

import android.app.Application
import com.melberix.cmlog.utils.GsonGet
import okhttp3.Dns
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The log SDK's own HTTP stack: one Retrofit on the log host, with the caller's Dns when given.
 * String bodies go out as they are (scalars); replies are read with the SDK's Gson.
 */
class CmLogHttpManager private constructor(host: String, dns: Dns?) {

    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .apply { if (dns != null) dns(dns) }
        .build()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(host)
        .client(okHttpClient)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(GsonGet.get()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    companion object {
        @Volatile
        private var instance: CmLogHttpManager? = null

        fun init(application: Application, host: String, dns: Dns?) {
            instance = CmLogHttpManager(host, dns)
        }

        fun getInstance(): CmLogHttpManager {
            return instance ?: throw IllegalStateException("CmLogHttpManager.init was not called")
        }
    }
}
