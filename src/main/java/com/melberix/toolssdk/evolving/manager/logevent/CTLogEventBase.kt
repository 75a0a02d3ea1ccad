/*
 * Builds and sends analytics events: each event is a fresh JSONObject with is_success and
 * fail_reason, the shared work data, and either the caller's map or a just_data string, then goes
 * to SensorsDataAPI track. When reportAli is true, the same fields are flattened by the subclass's
 * convert2AliData and handed to its reportAli. setCommonWorkProperties must be called before
 * events for the shared fields to appear, and the value stays for all later events. Any exception
 * while building or sending is caught and reported as a separate ct_sdk_report_error event.
 */
package com.melberix.toolssdk.evolving.manager.logevent

import com.melberix.toolssdk.model.dsbridge.LogEventWorkCommonData
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

abstract class CTLogEventBase : ICTLogEvent {
    //通用上报参数
    var commonWorkData: LogEventWorkCommonData? = null
        /**
         * Only setCommonWorkProperties changes this, and subclasses may override that setter.
         */
        private set

    open fun setCommonWorkProperties(commonData: LogEventWorkCommonData) {
        commonWorkData = commonData
    }

    /**
     * runCatching means a failing put silently drops the remaining fields but keeps those already
     * added; with no common data nothing is added. Returns the same object for chaining.
     */
    fun JSONObject.addWorkCommonData(): JSONObject {
        runCatching {
            commonWorkData?.run {
                put("url", url)
                put("toolType", toolType)
                put("enter_from", enter_from)
                put("loadingMode", loadingMode)
                put("isX5Core", isX5Core)
                put("workId", workId)
                put("courseUrl", courseUrl)
                put("hasRenderGone", hasRenderGone)
                put("renderGoneTimestamp", renderGoneTimestamp)
                put("isPreloadMode", isPreloadMode)
            }
        }
        return this
    }

    /**
     * Runs after the common data, so a map key such as "url" overwrites the common url; values
     * arriving as null from Java callers are skipped.
     */
    @Throws(JSONException::class)
    fun JSONObject.processContext(customContextMap: Map<String, Any>?) {
        customContextMap?.entries?.forEach { entry ->
            entry.value?.also {
                put(entry.key, it)
            }
        }
    }

    /**
     *是否上报阿里
     */
    fun isReportAli(
        bizCode: String,
        isSuccess: Boolean?,
        failReason: String?,
        customContextMap: Map<String, Any>?,
        justData: String?,
        reportAli: Boolean
    ) {
        if (reportAli) {
            reportAli(bizCode, convert2AliData(isSuccess, failReason, customContextMap, justData))
        }
    }

    open fun addTrackEventCommon(
        bizCode: String,
        isSuccess: Boolean,
        failReason: String?,
        customContextMap: Map<String, Any>?,
        reportAli: Boolean
    ) {
        try {
            val json = JSONObject().apply {
                put("is_success", isSuccess)
                // fail_reason is written only for a failure with a non-empty reason.
                if (!isSuccess && !failReason.isNullOrEmpty()) {
                    put("fail_reason", failReason)
                }
            }
            val jsConfigData = json.addWorkCommonData()
            jsConfigData.processContext(customContextMap)
            // Tracking happens before the Ali forward, so if track throws, nothing goes to Ali and
            // the error event is sent instead.
            SensorsDataAPI.sharedInstance().track(bizCode, jsConfigData)
            isReportAli(bizCode, isSuccess, failReason, customContextMap, null, reportAli)
        } catch (e: Exception) {
            e.printStackTrace()
            processReportException(e)
        }
    }

    override fun addTrackEventData(
        bizCode: String,
        isSuccess: Boolean,
        failReason: String?,
        data: Any?,
        reportAli: Boolean
    ) {
        try {
            val json = JSONObject().apply {
                put("is_success", isSuccess)
                if (!isSuccess && !failReason.isNullOrEmpty()) {
                    put("fail_reason", failReason)
                }
            }
            val jsConfigData = json.addWorkCommonData()
            // The data's toString, or an empty string for null, becomes just_data; no custom map
            // is merged on this path.
            jsConfigData.put("just_data", data?.toString() ?: "")
            SensorsDataAPI.sharedInstance().track(bizCode, jsConfigData)
            isReportAli(bizCode, isSuccess, failReason, null, data?.toString() ?: "", reportAli)
        } catch (e: Exception) {
            e.printStackTrace()
            processReportException(e)
        }
    }

    /**
     * 上报失败相关参数(isSuccess=false)
     */
    fun addTrackEventFail(
        bizCode: String,
        failReason: String?,
        customContextMap: Map<String, Any>? = null,
        reportAli: Boolean = false
    ) {
        addTrackEventCommon(bizCode, false, failReason, customContextMap, reportAli)
    }

    /**
     * 上报成功相关参数(isSuccess=true)
     */
    fun addTrackEventSuccess(
        bizCode: String,
        customContextMap: Map<String, Any>? = null,
        reportAli: Boolean = false
    ) {
        addTrackEventCommon(bizCode, true, null, customContextMap, reportAli)
    }

    /**
     * 上报任意参数原数据
     */
    override fun addTrackEvent(
        bizCode: String,
        customContextMap: Map<String, Any>?,
        reportAli: Boolean
    ) {
        try {
            // No is_success field here, and null isSuccess is passed on so the Ali string omits it
            // too.
            val json = JSONObject()
            val jsConfigData = json.addWorkCommonData()
            jsConfigData.processContext(customContextMap)
            SensorsDataAPI.sharedInstance().track(bizCode, jsConfigData)
            isReportAli(bizCode, null, null, customContextMap, null, reportAli)
        } catch (e: Exception) {
            e.printStackTrace()
            processReportException(e)
        }
    }

    /**
     * Called from the catch blocks; it has no catch of its own, so an exception here reaches the
     * caller.
     */
    fun processReportException(e: Exception) {
        val json = JSONObject().apply {
            put("fail_reason", e.toString())
        }
        SensorsDataAPI.sharedInstance().track("ct_sdk_report_error", json)
    }
}
