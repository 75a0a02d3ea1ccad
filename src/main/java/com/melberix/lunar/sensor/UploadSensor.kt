/*
 * Reports the result of submitting a work as the LogSubmitWork event. The success call sends only
 * is_success true. Each failure call sends is_success false, a fixed error_code string (100, 101,
 * 102 or 103) and the message, which is an empty string when null.
 */
package com.melberix.lunar.sensor

import com.melberix.sensors.SensorsHelper
import org.json.JSONObject

object UploadSensor {
    /**
     * 上传文件失败时上报，file_type 上报为 100 + type
     */
    fun submitWorkWhenUploadFileFailed(errorType: Int, type: Int, msg: String?) {
        SensorsHelper.report("LogSubmitWork", JSONObject().apply {
            put("is_success", false)
            put("error_code", "100")
            put("upload_error_type", errorType.toString())
            // The type is offset by 100 and sent as a string, so type 2 reports file_type "102".
            put("file_type", (100 + type).toString())
            put("error_msg", msg ?: "")
        })
    }

    fun submitWorkSuccess() {
        SensorsHelper.report("LogSubmitWork", JSONObject().apply {
            // No error_code or error_msg is sent, so success events carry none of the failure
            // fields.
            put("is_success", true)
        })
    }

    fun submitWorkWhenSaveFailed(msg: String?) {
        SensorsHelper.report("LogSubmitWork", JSONObject().apply {
            put("is_success", false)
            put("error_code", "101")
            put("error_msg", msg ?: "")
        })
    }

    fun submitWorkWhenGetWorkIdFailed(msg: String?) {
        SensorsHelper.report("LogSubmitWork", JSONObject().apply {
            put("is_success", false)
            put("error_code", "102")
            put("error_msg", msg ?: "")
        })
    }

    fun submitWorkWhenPushWorkIdFailed(msg: String?) {
        SensorsHelper.report("LogSubmitWork", JSONObject().apply {
            put("is_success", false)
            put("error_code", "103")
            put("error_msg", msg ?: "")
        })
    }
}
