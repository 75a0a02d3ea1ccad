/*
 * Times WebView work-page lifecycle steps and sends each through
 * ToolSDKLogEventUtils.sendEventMultipleAny with needReport true. loadStart stores the start time
 * in startMillis. loadProcess and loadEnd measure elapsed seconds from the most recent loadStart,
 * so loadStart must be called first for the current page. save and clientReceiveError add toolType
 * and enter_from only when they are non-empty, and a failed save also starts a domain and DNS
 * check.
 */
package com.melberix.toolssdk.func.logevent

import com.melberix.toolssdk.func.networkcheck.CTNetworkCheckUtils
import com.melberix.toolssdk.utils.ExtLog

import java.util.HashMap

object WorkLogEventUtils {

    /**
     * Epoch milliseconds of the last loadStart, shared by all later duration calculations until
     * the next loadStart.
     */
    private var startMillis = 0L

    /**
     * webview创建完成
     */
    fun webviewCreated(startTime: Long) {
        val map = HashMap<String, Any>()
        // Unlike the other durations, this one stays in milliseconds as a Long.
        map["create_duration"] = System.currentTimeMillis() - startTime
        ToolSDKLogEventUtils.sendEventMultipleAny("ct_sdk_webview_created", true, null, map, true)
    }

    /**
     * 开始加载
     */
    fun loadStart(workUrl: String) {
        startMillis = System.currentTimeMillis()
        val map = HashMap<String, Any>()
        map["url"] = workUrl
        ToolSDKLogEventUtils.sendEventMultipleAny("ct_sdk_webview_page_started", true, null, map, true)
    }

    /**
     * 加载进度：loading 结束
     */
    fun loadProcess(url: String?, desc: String, toolType: String?, enterFrom: String?) {
        // Milliseconds are converted to seconds as a Float: a loadStart at 1000 and a call at 3500
        // give 2.5, and the same value is stored under duration and load_end_duration.
        val duration = (System.currentTimeMillis() - startMillis) / 1000F
        val map = HashMap<String, Any>()
        map["url"] = url ?: ""
        map["duration"] = duration
        map["event_desc"] = desc
        map["load_end_duration"] = duration
        if (toolType.isNullOrEmpty().not()) {
            map["toolType"] = toolType!!
        }
        if (enterFrom.isNullOrEmpty().not()) {
            map["enter_from"] = enterFrom!!
        }
        ToolSDKLogEventUtils.sendEventMultipleAny("ct_sdk_webview_page_finished", true, null, map, true)
    }

    /**
     * 加载结束：loading 结束
     */
    fun loadEnd(
        url: String?, isSuccess: Boolean, toolType: String?, enterFrom: String?,
        failReason: String? = null,
        isOffline: Boolean = false,
        extra: Map<String, Any>? = null,
    ) {
        val duration = (System.currentTimeMillis() - startMillis) / 1000F
        val map = HashMap<String, Any>()
        map["url"] = url ?: ""
        map["loadingMode"] = if (isOffline) "offline" else "online"//离线模式、在线模式
        map["duration"] = duration
        map["load_end_duration"] = duration
        if (toolType.isNullOrEmpty().not()) {
            map["toolType"] = toolType!!
        }
        if (enterFrom.isNullOrEmpty().not()) {
            map["enter_from"] = enterFrom!!
        }
        // Extra entries are applied last, so they override url, loadingMode, duration and the
        // other built-in keys.
        extra?.apply {
            for (item in this) {
                map[item.key] = item.value
            }
        }
        ToolSDKLogEventUtils.sendEventMultipleAny("ct_sdk_work_loading", isSuccess, failReason, map, true)
    }

    /**
     * 保存日志
     */
    fun save(
        isSuccess: Boolean, toolType: String?, enterFrom: String?, failReason: String? = null,
        startTime: Long? = null,
        isOffline: Boolean? = false,
    ) {
        ExtLog.dSaveWork("保存结果:${isSuccess},${if (isSuccess) "" else "失败原因:$failReason"}")
        val map = HashMap<String, Any>()
        if (toolType.isNullOrEmpty().not()) {
            map["toolType"] = toolType!!
        }
        if (enterFrom.isNullOrEmpty().not()) {
            map["enter_from"] = enterFrom!!
        }
        // Without startTime no duration keys are sent; this duration uses the caller's start time,
        // not startMillis.
        if (startTime != null) {
            val duration = (System.currentTimeMillis() - startTime) / 1000F
            map["duration"] = duration
            map["save_duration"] = duration
        }
        // Defaults to online; passing null omits loadingMode.
        if (isOffline != null) {
            map["loadingMode"] = if (isOffline) "offline" else "online"//离线模式、在线模式
        }
        ToolSDKLogEventUtils.sendEventMultipleAny(
            "ct_sdk_work_save",
            isSuccess,
            failReason = failReason,
            map = map,
            needReport = true
        )
        //非成功：保存失败，进行dns业务检测上报
        if (isSuccess.not()) {
            // runCatching swallows exceptions thrown while starting the check; the callback result
            // is passed on both as its string form and as the raw value.
            runCatching {
                CTNetworkCheckUtils.checkDomain {
                    DnsLogEventUtils.checkDns(false, toolType, enterFrom, it.toString(), it)
                }
            }
        }
    }

    /**
     * client 接收错误（页面加载、保存）
     */
    fun clientReceiveError(toolType: String?, enterFrom: String?, reason: String, other: Map<String, Any>) {
        ExtLog.dLoadResult("收到client错误:$toolType,$reason")
        val map = HashMap<String, Any>()
        if (toolType.isNullOrEmpty().not()) {
            map["toolType"] = toolType!!
        }
        if (enterFrom.isNullOrEmpty().not()) {
            map["enter_from"] = enterFrom!!
        }
        // Entries from other are put last and can replace toolType or enter_from.
        for (item in other) {
            map[item.key] = item.value
        }
        ToolSDKLogEventUtils.sendEventMultipleAny(
            "ct_sdk_loading_receive_error",
            false,
            failReason = reason,
            map = map,
            needReport = true
        )
    }
}
