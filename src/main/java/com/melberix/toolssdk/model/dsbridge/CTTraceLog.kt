/*
 * Records one request's URL, per-phase start times and durations, response code, and failure flags
 * with their messages, then turns them into a JSON string. Every property is a mutable var with a
 * zero, false or null default, so a record can be created empty and filled in field by field.
 * toJson goes through toMap, so the map built there decides what the JSON contains.
 */
package com.melberix.toolssdk.model.dsbridge

import org.json.JSONObject

/**
 * message: { url: '', callStartTime: 1653381582623, dnsStartTime: 0, dnsDurationMs: 123, connectStartTime: 100, connectDurationMs: 220, connectFailedDurationMs: 220, responseStartTime: 122, responseHeaderDurationMs: 65, responseCode: 200, totalDurationMs: 220, callFailed: false, exception: ”  }
 */
data class CTTraceLog(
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
    var exception: String? = null,
    var dnsFailed: Boolean = false,
    var dnsException: String? = null,
    var connectFailed: Boolean = false,
    var httpError: Boolean = false,
    var httpErrorMessage: String? = null,
    var requestSuccess: Boolean = false
) {
    /**
     * Builds the JSON from toMap rather than from the properties directly, so the output keys and
     * values come only from that map.
     */
    fun toJson(): String = JSONObject(this.toMap()).toString()

    /**
     * Lists all twenty properties under keys identical to their names; a property added to the
     * class but not here never reaches toJson.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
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
            "exception" to exception,
            "dnsFailed" to dnsFailed,
            "dnsException" to dnsException,
            "connectFailed" to connectFailed,
            "httpError" to httpError,
            "httpErrorMessage" to httpErrorMessage,
            "requestSuccess" to requestSuccess

        )
    }

}
