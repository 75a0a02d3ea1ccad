/*
 * Immutable result of one domain check: outcome, HTTP code or -1, message, timings.
 */
package com.melberix.toolssdk.func.networkcheck.domain

data class DomainCheckResult(
    val url: String,
    val isSuccess: Boolean,
    val code: Int,
    val message: String,
    val totalDurationMs: Long,
    val connectDurationMs: Long,
    val dnsDurationMs: Long
)
