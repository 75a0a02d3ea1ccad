/*
 * Holds the timing and outcome of one HTTP call, with mutable fields so they can be filled in step
 * by step as the call goes on, and flattens them into a map for reporting.
 */
package cn.melberix.cuokhttp

data class CuTraceLog constructor(
    var url: String = "",
    var callStartTime: Long = 0L,
    var dnsStartTime: Long = 0L,
    var dnsDurationMs: Long = 0L,
    var connectStartTime: Long = 0L,
    var connectDurationMs: Long = 0L,
    var connectFailedDurationMs: Long = 0L,
    var connectException: String? = null,
    var responseStartTime: Long = 0L,
    var responseHeaderDurationMs: Long = 0L,
    var responseCode: Int = 0,
    var totalDurationMs: Long = 0L,
    var callFailed: Boolean = false,
    var exception: String? = null
) {
    /**
     * Each key is the property name. Null exception fields stay in the map as null values rather
     * than being dropped.
     */
    fun toMap() = mapOf(
        "url" to url,
        "callStartTime" to callStartTime,
        "dnsStartTime" to dnsStartTime,
        "dnsDurationMs" to dnsDurationMs,
        "connectStartTime" to connectStartTime,
        "connectDurationMs" to connectDurationMs,
        "connectFailedDurationMs" to connectFailedDurationMs,
        "connectException" to connectException,
        "responseStartTime" to responseStartTime,
        "responseHeaderDurationMs" to responseHeaderDurationMs,
        "responseCode" to responseCode,
        "totalDurationMs" to totalDurationMs,
        "callFailed" to callFailed,
        "exception" to exception
    )

}
