/*
 * Holds a reply of toast text, record state, record id, url, router, duration and start time, each
 * nullable and defaulting to null.
 */
package com.melberix.lunar.homecourse.bean.response

import com.melberix.lunar.bean.NoProguard

data class HomeRecordLiveResponse(
        val toastStr: String? = null,
        val recordState: Int? = null,
        val recordId: String? = null,
        val url: String? = null,
        val router: String? = null,
        val duration: Long? = null,
        val startTime: Long? = null
) : NoProguard
