/*
 * Reports a DNS check event whose outcome is derived from the per-domain results rather than taken
 * from the caller.
 */
package com.melberix.toolssdk.func.logevent

import com.melberix.toolssdk.func.networkcheck.domain.DomainCheckResult

object DnsLogEventUtils {

    /**
     * 上报的成功与否取决于检测失败列表是否为空，失败列表非空时作为 message 上报
     */
    fun checkDns(
        isSuccess: Boolean,
        toolType: String?,
        enterFrom: String?,
        resolveHostResult: String?,
        result: List<DomainCheckResult>
    ) {
        val params = hashMapOf<String, Any>()
        // Null and empty tool type, entry point and resolve result are all left out of the map
        // rather than sent as blank values.
        toolType.takeIf { !it.isNullOrEmpty() }?.let { params["toolType"] = it }
        enterFrom.takeIf { !it.isNullOrEmpty() }?.let { params["enter_from"] = it }
        resolveHostResult.takeIf { !it.isNullOrEmpty() }?.let { params["dns_result"] = it }
        val failedList = result
            .filter { !it.isSuccess }
        // The message is the failed list's toString, e.g. one failed entry gives a bracketed
        // one-item rendering; no failures gives null.
        val message = failedList
            .takeIf { it.isNotEmpty() }
            ?.toString()
        ToolSDKLogEventUtils.sendEventMultipleAny(
            "ct_sdk_httpdns_resolve_host",
            failedList.isEmpty(),
            message,
            params,
            true
        )
    }
}
