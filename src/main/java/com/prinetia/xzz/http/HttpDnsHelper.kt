package com.prinetia.xzz.http

import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Host to IP resolution for the HTTPDNS clients. No HTTPDNS provider SDK is served here, so both
 * providers (Ali, Tencent) resolve through the platform resolver; answers are cached for
 * [TTL_MS]. A provider whose timeout is mocked answers nothing, as a timed-out provider would.
 */
object HttpDnsHelper {

    private const val TTL_MS = 60_000L
    private const val BLOCK_TIMEOUT_MS = 3_000L

    private class Entry(val ips: Array<String>, val expireAt: Long)

    private val cache = ConcurrentHashMap<String, Entry>()
    private val pending = ConcurrentHashMap<String, Future<*>>()
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "httpdns").apply { isDaemon = true } }

    @Volatile
    private var useAliDns = true

    @Volatile
    private var mockAliTimeOut = false

    @Volatile
    private var mockTencentTimeOut = false

    /** Chooses the Ali (true) or Tencent (false) provider; the cache is dropped. */
    @JvmStatic
    fun setUseAliDnsBlock(useAli: Boolean) {
        useAliDns = useAli
        cache.clear()
    }

    @JvmStatic
    fun setMockAliTimeOut(mock: Boolean) {
        mockAliTimeOut = mock
    }

    @JvmStatic
    fun setMockTencentTimeOut(mock: Boolean) {
        mockTencentTimeOut = mock
    }

    private fun providerTimedOut(): Boolean = if (useAliDns) mockAliTimeOut else mockTencentTimeOut

    private fun resolve(host: String): Array<String>? {
        if (providerTimedOut()) return null
        val ips = try {
            InetAddress.getAllByName(host).filterIsInstance<Inet4Address>().mapNotNull { it.hostAddress }
        } catch (e: Exception) {
            emptyList()
        }
        if (ips.isEmpty()) return null
        val result = ips.toTypedArray()
        cache[host] = Entry(result, System.currentTimeMillis() + TTL_MS)
        return result
    }

    /**
     * The cached IPs of host, or null; a missing or stale entry is refreshed in the background,
     * so a later call gets it.
     */
    @JvmStatic
    fun getIpArrayByHostAsync(host: String): Array<String>? {
        val entry = cache[host]
        if (entry == null || entry.expireAt < System.currentTimeMillis()) {
            pending.computeIfAbsent(host) {
                executor.submit {
                    try {
                        resolve(host)
                    } finally {
                        pending.remove(host)
                    }
                }
            }
        }
        return entry?.ips
    }

    /** Resolves now (at most [BLOCK_TIMEOUT_MS]) and gives the first IP, or null. */
    @JvmStatic
    fun getIpArrayByHostBlock(host: String): String? {
        cache[host]?.takeIf { it.expireAt >= System.currentTimeMillis() }?.let { return it.ips.firstOrNull() }
        return try {
            executor.submit<Array<String>?> { resolve(host) }.get(BLOCK_TIMEOUT_MS, TimeUnit.MILLISECONDS)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }
}
