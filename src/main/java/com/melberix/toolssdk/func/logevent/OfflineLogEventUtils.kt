/*
 * Sends analytics events for offline packages at three stages: download, loading, and unzip. Each
 * method puts nullable fields into a map, removes the null ones, and forwards the rest to
 * ToolSDKLogEventUtils.sendEventMultipleAny under a fixed event name.
 */
package com.melberix.toolssdk.func.logevent

object OfflineLogEventUtils {

    fun download(
        isSuccess: Boolean,
        toolType: String?,
        duration: Long?,
        size: Long?,
        version: String?,
        sha256: String?,
        message: String?,
        update: Boolean = false
    ) {
        val params = hashMapOf<String, Any?>()
        toolType.takeIf { !it.isNullOrEmpty() }?.let { params["offline_tool_type"] = it }
        // Download duration is converted from milliseconds to seconds as a Float, e.g. 1500
        // becomes 1.5.
        duration?.let { params["offline_duration"] = it.div(1000f) }
        // Size, version and hash may be null here; such entries are removed by the filterValues
        // step before sending.
        params["offline_size"] = size
        params["offline_version"] = version
        params["offline_sha256"] = sha256
        // Never null, so offline_internal_package is always sent, false by default.
        params["offline_internal_package"] = update
        ToolSDKLogEventUtils.sendEventMultipleAny(
            "ct_sdk_offline_download",
            isSuccess,
            message,
            params.filterValues { it != null }.mapValues { it.value!! },
            false
        )
    }

    fun enable(
        isSuccess: Boolean,
        toolType: String?,
        localVersion: String?,
        versionInfoVersion: String?,
        localSha256: String?,
        versionInfoSha256: String?,
        message: String?
    ) {
        val params = hashMapOf<String, Any?>()
        toolType.takeIf { !it.isNullOrEmpty() }?.let { params["offline_tool_type"] = it }
        // Local values and the version info's values go under paired keys, plain and cloud; any
        // that are null are omitted from the event.
        params["offline_version"] = localVersion
        params["offline_cloud_version"] = versionInfoVersion
        params["offline_sha256"] = localSha256
        params["offline_cloud_sha256"] = versionInfoSha256
        ToolSDKLogEventUtils.sendEventMultipleAny(
            "ct_sdk_offline_loading",
            isSuccess,
            message,
            params.filterValues { it != null }.mapValues { it.value!! },
            false
        )
    }

    fun unzip(
        isSuccess: Boolean,
        toolType: String?,
        duration: Long?,
        size: Long?,
        version: String?,
        sha256: String?,
        message: String? = null
    ) {
        val params = hashMapOf<String, Any?>()
        toolType.takeIf { !it.isNullOrEmpty() }?.let { params["offline_tool_type"] = it }
        // Unlike download, the unzip duration is sent unconverted, as the raw Long the caller
        // passed.
        params["offline_duration"] = duration
        params["offline_size"] = size
        params["offline_version"] = version
        params["offline_sha256"] = sha256
        ToolSDKLogEventUtils.sendEventMultipleAny(
            "ct_sdk_offline_packet_unzip",
            isSuccess,
            message,
            params.filterValues { it != null }.mapValues { it.value!! },
            false
        )
    }
}
