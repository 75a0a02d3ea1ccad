/*
 * Checks a batch of domains in parallel with one HEAD request each, on a client built per batch
 * with 10-second timeouts. Results go into one synchronized list, both from the event listener and
 * from URLs that fail to parse. A shared countdown of pending domains hands a copy of the list to
 * the callback once it reaches zero.
 */
package com.melberix.toolssdk.func.networkcheck.domain

import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Requests every domain of a batch at once and hands the whole set of results (reachable or not, with DNS,
 * connect and total times from [CTDomainAccessibilityListener]) to the result callback when the last one is in.
 */
class CTBatchDomainChecker {
    private var resultCallback: ((List<DomainCheckResult>) -> Unit)? = null

    fun setResultCallback(callback: ((List<DomainCheckResult>) -> Unit)?) {
        resultCallback = callback
    }

    fun check(domains: List<String>) {
        // An empty batch still answers, at once and with an empty list, because there is no
        // countdown that could reach zero.
        if (domains.isEmpty()) {
            resultCallback?.invoke(emptyList())
            return
        }
        val results = Collections.synchronizedList(ArrayList<DomainCheckResult>())
        val remaining = AtomicInteger(domains.size)
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .eventListener(CTDomainAccessibilityListener { result ->
                results.add(result)
                // Only the decrement that reaches zero delivers, and the callback gets a copy
                // rather than the live list.
                if (remaining.decrementAndGet() == 0) resultCallback?.invoke(ArrayList(results))
            })
            .build()
        for (domain in domains) {
            val url = if (domain.startsWith("http://", ignoreCase = true) || domain.startsWith("https://", ignoreCase = true)) domain else "https://$domain"
            val request = try {
                Request.Builder().url(url).head().build()
            } catch (e: IllegalArgumentException) {
                // A URL the builder rejects is recorded right away as a failed result and counted
                // down like a finished request.
                results.add(DomainCheckResult(url, false, -1, "地址无效", 0, 0, 0))
                if (remaining.decrementAndGet() == 0) resultCallback?.invoke(ArrayList(results))
                continue
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) = response.close()
                override fun onFailure(call: Call, e: IOException) {}
            })
        }
    }
}
