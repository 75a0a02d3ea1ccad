/*
 * An OkHttp event listener that times DNS lookup, connection setup and the whole call, and turns
 * each call's outcome into at most one DomainCheckResult passed to the callback. callStart creates
 * a CallStatus in callStatusMap, later events stamp its nanosecond fields, and the first reporting
 * event wins through reportResultOnce. Connect failures are only held in connectFailedMessages and
 * surface if callFailed follows. callFailed and callEnd drop the call's state, so events for a
 * call without a CallStatus entry report nothing.
 */
package com.melberix.toolssdk.func.networkcheck.domain

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Protocol
import okhttp3.Response

class CTDomainAccessibilityListener(
    val callback: (DomainCheckResult) -> Unit
) : EventListener() {

    data class CallStatus(
        val startTimeNs: Long = System.nanoTime(),
        var hasReported: Boolean = false,
        var dnsStartNs: Long? = null,
        var dnsEndNs: Long? = null,
        var connectStartNs: Long? = null,
        var connectEndNs: Long? = null
    ) {
        /**
         * 0 means DNS never started and -1 means it started but never ended; toMillis truncates,
         * so a start of 1,000,000 ns and an end of 4,500,000 ns give 3.
         */
        fun getDnsDurationMs(): Long {
            return if (dnsStartNs != null) {
                if (dnsEndNs != null) {
                    TimeUnit.NANOSECONDS.toMillis(dnsEndNs!! - dnsStartNs!!)
                } else {
                    -1
                }
            } else {
                0
            }
        }

        /**
         * Each connectStart overwrites connectStartNs, so with several route attempts this
         * measures only the last one; connectFailed also sets the end, so a failed attempt is
         * timed too.
         */
        fun getConnectDurationMs(): Long {
            return if (connectStartNs != null) {
                if (connectEndNs != null) {
                    TimeUnit.NANOSECONDS.toMillis(connectEndNs!! - connectStartNs!!)
                } else {
                    -1
                }
            } else {
                0
            }
        }
    }

    val callStatusMap = ConcurrentHashMap<Call, CallStatus>()

    // Last connect failure per call, reported only if the whole call fails.
    private val connectFailedMessages = ConcurrentHashMap<Call, String>()

    /**
     * Synchronized so two events racing on one call cannot both pass the hasReported check;
     * returns false when the call has no status or was already reported.
     */
    @Synchronized
    fun reportResultOnce(call: Call, result: DomainCheckResult): Boolean {
        val status = callStatusMap[call] ?: return false
        if (status.hasReported) return false
        status.hasReported = true
        callback(result)
        return true
    }

    /**
     * Measured from CallStatus creation in callStart up to now, so it reflects the moment the
     * result is built.
     */
    fun getDurationMs(call: Call): Long {
        val status = callStatusMap[call] ?: return -1
        val endTimeNs = System.nanoTime()
        return TimeUnit.NANOSECONDS.toMillis(endTimeNs - status.startTimeNs)
    }

    fun getDnsDurationMs(call: Call): Long {
        val status = callStatusMap[call] ?: return -1
        return status.getDnsDurationMs()
    }

    fun getConnectDurationMs(call: Call): Long {
        val status = callStatusMap[call] ?: return -1
        return status.getConnectDurationMs()
    }

    override fun callStart(call: Call) {
        // putIfAbsent keeps the first start time if callStart is seen twice for the same call.
        callStatusMap.putIfAbsent(call, CallStatus())
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        callStatusMap[call]?.dnsStartNs = System.nanoTime()
    }

    override fun connectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy
    ) {
        super.connectStart(call, inetSocketAddress, proxy)
        callStatusMap[call]?.connectStartNs = System.nanoTime()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        val status = callStatusMap[call]
        status?.dnsEndNs = System.nanoTime()
        // An empty address list is reported at once as a DNS failure, and hasReported then
        // suppresses the later callFailed message.
        if (inetAddressList.isEmpty()) {
            reportResultOnce(
                call, getCheckResult(
                    url = call.request().url.toString(),
                    isSuccess = false,
                    code = -1,
                    message = "DNS解析失败",
                    call = call
                )
            )
        }
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        callStatusMap[call]?.connectEndNs = System.nanoTime()
        // A successful connect discards the message from an earlier failed route, so a later
        // callFailed falls back to the generic request-failed message.
        connectFailedMessages.remove(call)
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {

        val url = call.request().url.toString()
        val message = "连接失败: ${ioe.javaClass.simpleName}"
        callStatusMap[call]?.connectEndNs = System.nanoTime()
        // Only the latest failed route's message is kept per call.
        connectFailedMessages[call] = message
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        val url = call.request().url.toString()
        val isSuccess = response.isSuccessful
        // Reported as soon as headers arrive, before any body is read; a non-2xx code counts as
        // failure but keeps the HTTP code.
        val message = if (isSuccess) "OK" else "HTTP错误: ${response.code}"
        reportResultOnce(call, getCheckResult(url, isSuccess, response.code, message, call))
    }

    override fun callFailed(call: Call, ioe: IOException) {
        reportResultOnce(
            call, getCheckResult(
                url = call.request().url.toString(),
                isSuccess = false,
                code = -1,
                message = connectFailedMessages.remove(call) ?: "请求失败: ${ioe.javaClass.simpleName}",
                call = call
            )
        )
        // Removed only after reporting, because getCheckResult reads the timings from this entry.
        callStatusMap.remove(call)
    }

    override fun callEnd(call: Call) {
        val status = callStatusMap[call]
        // Covers calls that end without headers or a failure having been reported; they count as
        // success with code -1.
        if (status != null && !status.hasReported) {
            val url = call.request().url.toString()
            reportResultOnce(
                call,
                getCheckResult(url, true, -1, "请求完成 (无明确响应)", call)
            )
        }
        connectFailedMessages.remove(call)
        callStatusMap.remove(call)
    }

    fun getCheckResult(
        url: String,
        isSuccess: Boolean,
        code: Int,
        message: String,
        call: Call
    ): DomainCheckResult {
        // Durations are evaluated before reportResultOnce runs; if the status is already gone they
        // are -1 and the report is dropped anyway.
        return DomainCheckResult(
            url = url,
            isSuccess = isSuccess,
            code = code,
            message = message,
            totalDurationMs = getDurationMs(call),
            connectDurationMs = getConnectDurationMs(call),
            dnsDurationMs = getDnsDurationMs(call)
        )
    }
}
