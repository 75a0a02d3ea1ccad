/*
 * Builds and sends analytics events for agent service calls: JSON fetches, file uploads, standby
 * uploads and upload failures. Each method gathers optional fields into a map, skipping absent
 * ones, derives a duration from a caller-supplied start time, then hands the map to
 * ToolSDKLogEventUtils.sendEventMultipleAny. jsonFetch and fileUpload take the event name from the
 * caller, while the other two use fixed names.
 */
package com.melberix.toolssdk.func.logevent

object NetworkLogEventUtils {

    /**
     * 机构服务部分接口
     */
    fun jsonFetch(
        eventName: String,
        isSuccess: Boolean,
        toolType: String?,
        enterFrom: String?,
        url: String?,
        responseCode: Int?,
        startTime: Long?,
        message: String?
    ) {
        // Values are nullable so fields can be added conditionally; at the send step filterValues
        // removes nulls first, so the following non-null assertion cannot throw.
        val params = hashMapOf<String, Any?>()
        // Tool type and entry point are dropped when null or empty, but url and responseCode only
        // when null, so an empty url is still sent.
        toolType.takeIf { !it.isNullOrEmpty() }?.let { params["toolType"] = it }
        enterFrom.takeIf { !it.isNullOrEmpty() }?.let { params["enter_from"] = it }
        url?.let { params["agent_url"] = it }
        responseCode?.let { params["agent_response_code"] = it }
        // Elapsed milliseconds taken when this method runs, e.g. a start of 1000 and a current
        // time of 1750 gives 750.
        startTime?.let {
            params["agent_duration"] = System.currentTimeMillis() - it
        }
        ToolSDKLogEventUtils.sendEventMultipleAny(
            eventName,
            isSuccess,
            message,
            params.filterValues { it != null }.mapValues { it.value!! },
            false
        )
    }

    /**
     * 文件上传过程
     */
    fun fileUpload(
        eventName: String,
        isSuccess: Boolean,
        toolType: String?,
        enterFrom: String?,
        agentKey: String?,
        responseCode: Int?,
        startTime: Long?,
        message: String?
    ) {
        val params = hashMapOf<String, Any?>()
        toolType.takeIf { !it.isNullOrEmpty() }?.let { params["toolType"] = it }
        enterFrom.takeIf { !it.isNullOrEmpty() }?.let { params["enter_from"] = it }
        // Same field rules as jsonFetch, with agent_key in place of agent_url.
        agentKey?.let { params["agent_key"] = it }
        responseCode?.let { params["agent_response_code"] = it }
        startTime?.let {
            params["agent_duration"] = System.currentTimeMillis() - it
        }
        ToolSDKLogEventUtils.sendEventMultipleAny(
            eventName,
            isSuccess,
            message,
            params.filterValues { it != null }.mapValues { it.value!! },
            false
        )
    }

    /**
     * Sends the same fields as fileUpload, but always under the fixed standby upload event name.
     */
    fun standbyUpload(
        isSuccess: Boolean,
        toolType: String?,
        enterFrom: String?,
        agentKey: String?,
        responseCode: Int?,
        startTime: Long?,
        message: String?
    ) {
        val params = hashMapOf<String, Any?>()
        toolType.takeIf { !it.isNullOrEmpty() }?.let { params["toolType"] = it }
        enterFrom.takeIf { !it.isNullOrEmpty() }?.let { params["enter_from"] = it }
        agentKey?.let { params["agent_key"] = it }
        responseCode?.let { params["agent_response_code"] = it }
        startTime?.let {
            params["agent_duration"] = System.currentTimeMillis() - it
        }
        ToolSDKLogEventUtils.sendEventMultipleAny(
            "ct_sdk_agent_file_upload_standby",
            isSuccess,
            message,
            params.filterValues { it != null }.mapValues { it.value!! },
            false
        )
    }

    /**
     * 上传失败
     */
    fun uploadFail(serviceName: String, agentKey: String?, responseCode: Int?, message: String?) {
        // Always reported as a failure; the service name is always present, and no tool type,
        // entry point or duration is sent.
        val params = hashMapOf<String, Any?>()
        agentKey?.let { params["agent_key"] = it }
        responseCode?.let { params["agent_response_code"] = it }
        params["agent_service_name"] = serviceName
        ToolSDKLogEventUtils.sendEventMultipleAny(
            "ct_sdk_agent_file_upload_fail",
            false,
            message,
            params.filterValues { it != null }.mapValues { it.value!! },
            false
        )
    }
}
