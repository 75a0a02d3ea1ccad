/*
 * Declares what network code asks a provider for: a string pair, token, upload scope and cache
 * directory.
 */
package com.melberix.toolssdk.cpp.jsobjects.network

import kotlinx.coroutines.CoroutineScope

interface INetworkProvider{
    fun getWorkTypeAndEnterFrom(): Pair<String, String>
    fun getHeaderToken(): String
    fun getUploadCoroutineScope(): CoroutineScope
    fun getAgentCacheDir(): String
}
