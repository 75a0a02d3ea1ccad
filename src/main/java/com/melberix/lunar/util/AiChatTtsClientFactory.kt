/*
 * Each call builds a new OkHttpClient that pings every 10 seconds.
 */
package com.melberix.lunar.util

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal val aiChatTtsClientFactory = {
    OkHttpClient.Builder()
        .pingInterval(10, TimeUnit.SECONDS)
        .build()
}
