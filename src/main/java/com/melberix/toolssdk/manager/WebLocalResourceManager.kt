/*
 * Holds shared state for local web resources, namely pending calls, a four-thread pool, unzip and
 * progress lists, a cache flag and the environment, and maps a WebLocalType to its cached entry
 * page.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.Call

object WebLocalResourceManager {
    val callList = mutableListOf<Call>()
    val executorService: ExecutorService = Executors.newFixedThreadPool(4)
    val unzipFilesList = mutableListOf<CodeResourceUnzip>()
    var useLocalCache=false
    var envMode = CMTEnvMode.RELEASE // rokiGt CmTools 的环境 默认是线上
    val progressMsgList = mutableListOf<CodeResourceLoadStatus>()
    //  根据 类型 获取目录
    fun getWebLocalCachePath(context: Context, webLocalType: WebLocalType): String? {
        val intlRokiCacheDir = File("${context.cacheDir.path}/tools_sdk/web_cache/")
        val cacheDirString = when (webLocalType) {
            WebLocalType.INTL_ROKI -> "intl-tools-entry"
            WebLocalType.ROKI -> "tools-entry"
        }
       if (cacheDirString.isEmpty()) return null

        // For INTL_ROKI this gives <cacheDir>/tools_sdk/web_cache/intl-tools-entry/index.html.
        // File drops the trailing slash, so no double separator appears.
        return "${intlRokiCacheDir.path}/$cacheDirString/index.html"

    }
}
