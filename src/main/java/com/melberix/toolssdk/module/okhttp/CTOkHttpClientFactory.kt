/*
 * Builds OkHttpClient variants from the shared HttpClientManager.client via newBuilder, so each
 * one keeps the base client's settings and shares its connection pool and dispatcher. Each getter
 * builds a new client on every call. Each one applies the resolver from WoodToolsManager.okHttpDns
 * when it is non-null, then sets its own connect, read and write timeouts and adds a network-level
 * HttpLoggingInterceptor.
 */
package com.melberix.toolssdk.module.okhttp

import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.manager.HttpClientManager
import com.melberix.toolssdk.utils.ExtLog
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object CTOkHttpClientFactory {

    /** 离线包请求资源专用的client(连接/读取30s，写入300s超时时间)*/
    fun getOfflinePackage(): OkHttpClient = HttpClientManager.client.newBuilder()
        .apply {
            // The resolver is read on each call, so one set after a client was built only affects
            // clients built later; when it is null, the base client's resolver stays in effect.
            val okHttpDns = WoodToolsManager.okHttpDns
            if (okHttpDns != null) {
                ExtLog.dSDK("为okhttp设置dns5")
                dns(okHttpDns)
            }
        }
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(300, TimeUnit.SECONDS)
        .addNetworkInterceptor(HttpLoggingInterceptor())
        .build()

    /**
     * 强制下载专用的client（超时时间3s）
     */
    fun getOfflineForce(): OkHttpClient = HttpClientManager.client.newBuilder()
        .apply {
            // Timeouts below are in milliseconds: 3000 ms is 3 s for each of connect, read and
            // write, so a stalled forced download gives up quickly.
            val okHttpDns = WoodToolsManager.okHttpDns
            if (okHttpDns != null) {
                ExtLog.dSDK("为okhttp设置dns4")
                dns(okHttpDns)
            }
        }
        .connectTimeout(3000, TimeUnit.MILLISECONDS)
        .readTimeout(3000, TimeUnit.MILLISECONDS)
        .writeTimeout(3000, TimeUnit.MILLISECONDS)
        .addNetworkInterceptor(HttpLoggingInterceptor())
        .build()

    /** AI 对话专用的client（超时时间30s） */
    fun getAIChat(): OkHttpClient = HttpClientManager.client.newBuilder()
        .apply {
            // Unlike getOfflinePackage, whose write timeout is 300 s, all three timeouts here are
            // 30 s.
            val okHttpDns = WoodToolsManager.okHttpDns
            if (okHttpDns != null) {
                ExtLog.dSDK("为okhttp设置dns8")
                dns(okHttpDns)
            }
        }
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addNetworkInterceptor(HttpLoggingInterceptor())
        .build()
}
