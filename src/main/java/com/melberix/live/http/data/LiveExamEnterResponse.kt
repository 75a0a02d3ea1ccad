/*
 * Carries the result of entering a live exam, reusing the LiveConfig and GrayDetail types nested
 * in LiveEnterResponse; only status is a var, so it can change after construction.
 */
package com.melberix.live.http.data

data class LiveExamEnterResponse(
    val hasPermission: Boolean?,
    val payload: LiveEnterResponse.LiveConfig?,
    var status: Int?,
    val statusV2: Int?,
    val roomCreated: Boolean?,
    val pass: Boolean? = true,
    val toast: String?,
    val grayDetails: List<LiveEnterResponse.GrayDetail>?
)
