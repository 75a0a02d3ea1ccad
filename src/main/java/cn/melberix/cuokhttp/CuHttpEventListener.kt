/*
 * Times the phases of OkHttp calls (DNS, connect, response headers) and hands one CuTraceLog per
 * call to traceCallback when the call ends or fails. Every handler fetches the call's RequestTrace
 * from a concurrent map keyed by Call, creating it on first use, and stores nanoTime stamps in it.
 * callEnd and callFailed compute the total, may print the log, invoke the callback and remove the
 * entry. When traceCallback is null, every handler returns at once and nothing is stored.
 */
package cn.melberix.cuokhttp

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Protocol
import okhttp3.Response

/**
 * <pre>
 *     note: Http 请求日志工具
 * </pre>
 */
class CuHttpEventListener(val traceCallback: ((CuTraceLog) -> Unit)?, val printLog: Boolean) : EventListener() {

    /**
     * 存储每个请求的跟踪信息
     * key: Call对象, value: 请求跟踪信息（包含阶段时间、日志对象）
     */
    private val requestTraceMap = ConcurrentHashMap<Call, RequestTrace>()

    // 全局请求ID生成器（递增）
    private val globalRequestId = AtomicLong(0)

    /**
     * 请求跟踪信息封装类（每个请求独占一份）
     */
    private data class RequestTrace(
        val requestId: Long,
        var startNs: Long = 0,
        var dnsStart: Long = 0,
        var connectStart: Long = 0,
        var traceLog: CuTraceLog = CuTraceLog()
    )


    /**
     * 获取或创建请求跟踪
     */
    private fun getOrCreateRequestTrace(call: Call): RequestTrace {
        // Any handler may be the first to see a call, so each one creates the entry if it is
        // missing; ids start at 1 because incrementAndGet runs before use.
        return requestTraceMap.getOrPut(call) {
            RequestTrace(requestId = globalRequestId.incrementAndGet())
        }
    }

    /**
     * A later event for the same call would create a fresh trace with a new id.
     */
    private fun cleanupRequestTrace(call: Call) {
        requestTraceMap.remove(call)
    }

    override fun callStart(call: Call) {
        if (traceCallback == null) return
        val requestTrace = getOrCreateRequestTrace(call)
        requestTrace.startNs = System.nanoTime()
        requestTrace.traceLog.let {
            it.callStartTime = requestTrace.startNs
            it.url = call.request().url.toString()
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        if (traceCallback == null) return
        val requestTrace = getOrCreateRequestTrace(call)
        requestTrace.dnsStart = System.nanoTime()
        requestTrace.traceLog.dnsStartTime = requestTrace.dnsStart
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        if (traceCallback == null) return
        val requestTrace = getOrCreateRequestTrace(call)
        val dnsEnd = System.nanoTime()
        // Integer division truncates to whole milliseconds: 2_700_000 ns gives 2.
        requestTrace.traceLog.dnsDurationMs = (dnsEnd - requestTrace.dnsStart) / 1_000_000 // 纳秒转毫秒
    }

    /**
     * A call may try several routes, so this can fire more than once; each attempt overwrites the
     * start stamp, so durations cover the latest attempt.
     */
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        if (traceCallback == null) return
        val requestTrace = getOrCreateRequestTrace(call)
        requestTrace.connectStart = System.nanoTime()
        requestTrace.traceLog.connectStartTime = requestTrace.connectStart
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        if (traceCallback == null) return
        val requestTrace = getOrCreateRequestTrace(call)
        val connectEnd = System.nanoTime()
        requestTrace.traceLog.connectFailedDurationMs = (connectEnd - requestTrace.connectStart) / 1_000_000
        requestTrace.traceLog.connectException = ioe.message
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        if (traceCallback == null) return
        val requestTrace = getOrCreateRequestTrace(call)
        val connectEnd = System.nanoTime()
        requestTrace.traceLog.connectDurationMs = (connectEnd - requestTrace.connectStart) / 1_000_000
    }

    override fun responseHeadersStart(call: Call) {
        if (traceCallback == null) return
        // The header start stamp lives in the log itself, and responseHeadersEnd subtracts from
        // it.
        getOrCreateRequestTrace(call).traceLog.responseStartTime = System.nanoTime()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        if (traceCallback == null) return
        val requestTrace = getOrCreateRequestTrace(call)
        val responseEnd = System.nanoTime()
        requestTrace.traceLog.responseCode = response.code
        requestTrace.traceLog.responseHeaderDurationMs = (responseEnd - requestTrace.traceLog.responseStartTime) / 1_000_000
    }

    /**
     * Terminal event for a failed call; marks the failure, totals from callStart, reports, then
     * removes the trace.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        if (traceCallback == null) return
        val requestTrace = getOrCreateRequestTrace(call)
        requestTrace.traceLog.callFailed = true
        requestTrace.traceLog.exception = ioe.message
        val endTimeNs = System.nanoTime()
        requestTrace.traceLog.totalDurationMs = (endTimeNs - requestTrace.startNs) / 1_000_000
        if (printLog) {
            val requestLog = "[CuHttpEvent-${requestTrace.requestId}] 请求失败: ${ioe.message} : ${requestTrace.traceLog}"
            println(requestLog)
        }
        // traceCallback is a val, so the null check at the top still holds here.
        traceCallback.invoke(requestTrace.traceLog)
        // 清理当前请求的跟踪数据，避免内存泄漏
        cleanupRequestTrace(call)
    }

    /**
     * 请求结束
     */
    override fun callEnd(call: Call) {
        // Terminal event for a successful call; the log passed on holds every stage recorded
        // earlier for this call.
        if (traceCallback == null) return
        val requestTrace = getOrCreateRequestTrace(call)
        // 记录总耗时
        requestTrace.traceLog.totalDurationMs = (System.nanoTime() - requestTrace.startNs) / 1_000_000
        if (printLog) {
            val requestLog = "[CuHttpEvent-${requestTrace.requestId}] 请求完成:  ${requestTrace.traceLog}"
            println(requestLog)
        }
        traceCallback.invoke(requestTrace.traceLog)
        // 清理当前请求的跟踪数据，避免内存泄漏
        cleanupRequestTrace(call)
    }
}
