/*
 * Holds process-wide course and display data and the host's callbacks for analytics reporting.
 * reportBusinessLog lays caller params over getCommonParams, which is built from courseDataBean,
 * and passes the result to the callback set through setReportBusinessLog. Page-load tracking works
 * in pairs: trackLivePageLoadStarted stores its params and reports the start event, and
 * trackLivePageLoadEnded adds result and error fields to that same map, clears it and reports the
 * end event. An end call with no start before it, or a second end call, reports nothing, and any
 * event whose callback is null is dropped.
 */
package com.hyphenate.easeim.modules.utils

import android.content.Context

import com.evdedex.edu.component.bean.CourseDataBean

import io.agora.agoraeducore.core.internal.log.LogX

/**
 * 主要用于埋点日志上报
 */
object AgoraEventHelper {
    // 课程信息相关
    var courseDataBean: CourseDataBean? = null

    // 系统信息相关
    var density: Float = 0f
    var scaledDensity: Float = 0f
    var fontScale: Float = 0f
    var displayDensityDpi: Int = 0
    var configDensityDpi: Int = 0
    var notchMargin: Int = 0  // 直播间顶部与刘海屏顶部的距离

    // 页面加载事件相关
    const val LOG_PARAMS_COURSE_ID = "course_id"
    const val LOG_PARAMS_TERM_ID = "term_id"
    const val LOG_PARAMS_ROOM_ID = "room_id"
    const val LOG_PARAMS_LINK_ID = "link_id"
    const val LOG_PARAMS_LOAD_RESULT = "load_result"
    const val LOG_PARAMS_ERROR_CODE = "error_code"
    const val LOG_PARAMS_ERROR_MSG = "error_msg"
    const val LOG_EVENT_LIVE_PAGE_LOAD_STARTED = "live_page_load_started"
    const val LOG_EVENT_LIVE_PAGE_LOAD_ENDED = "live_page_load_ended"
    /**
     * The end event reuses and changes the map given at start, so a receiver that kept the start
     * map will see the added result fields.
     */
    var eventReport: ((event: String, params: HashMap<String, String>) -> Unit)? = null
    /**
     * This is non-null only between a start call and its end call, and that is what pairs the two
     * events.
     */
    private var pageParams: HashMap<String, String>? = null

    // 业务相关回调
    var finishActivityCallback: (() -> Unit)? = null
    var onBackPressedCallback : ((context: Context, finish: () -> Unit) -> Unit)? = null
    private var reportBusinessLog : ((eventId:String, params:HashMap<String, String>) -> Unit )? = null // 课程打点统计

    fun setReportBusinessLog(reportBusinessLog: ((eventId:String, params:HashMap<String, String>) -> Unit )?) {
        AgoraEventHelper.reportBusinessLog = reportBusinessLog
    }

    // 课程打点统计，界面需要传入
    fun reportBusinessLog(eventId:String, params:HashMap<String,String>? = null){
        // getCommonParams returns a new map on each call. Caller keys override common keys of the
        // same name, so passing course_id replaces the bean's value.
        val param = getCommonParams()
        params?.let {
            param.putAll(it)
        }
        reportBusinessLog?.invoke(eventId,param)

    }
    // 获取统一的上报参数
    fun getCommonParams():HashMap<String,String>{
        return hashMapOf<String,String>().apply {
            // Each bean field is added only when it is non-null, so a null courseDataBean gives an
            // empty map.
            courseDataBean?.packageId?.let { put("package_id",it) }
            courseDataBean?.packageName?.let { put("package_name",it) }
            courseDataBean?.termId?.let { put("term_id",it) }
            courseDataBean?.termName?.let { put("term_name",it) }
            courseDataBean?.classId?.let { put("class_id",it) }
            courseDataBean?.className?.let { put("class_name",it) }
            courseDataBean?.courseId?.let { put("course_id",it) }
            courseDataBean?.courseName?.let { put("course_name",it) }
            // roomType goes through toInt before toString, so it is sent in integer form.
            courseDataBean?.roomType?.let { put("liveroom_type",it.toInt().toString()) }
            courseDataBean?.roomUuid?.let { put("liveroom_id",it) }
            courseDataBean?.roomName?.let { put("liveroom_name",it) }
        }
    }

    //---------------- 以下为页面导航打点相关 -------------------------
    fun trackLivePageLoadStarted(pageParams: HashMap<String, String>) {
        // A second start before an end overwrites the stored params, so the next end closes only
        // the latest start.
        AgoraEventHelper.pageParams =pageParams
        LogX.d("AgoraEventHelper", "trackLivePageLoadStarted")
        eventReport?.invoke(LOG_EVENT_LIVE_PAGE_LOAD_STARTED, pageParams)
    }

    /**
     * 结束页面导航统计并上报结果
     */
    fun trackLivePageLoadEnded(result:LoadResult, errorCode:Int?=null, errorMsg:String?=null) {
        // 未进行页面导航打点，返回
        val pageParams = pageParams ?: return
        // The map is cleared before reporting, so a repeated end call returns early instead of
        // reporting twice.
        AgoraEventHelper.pageParams = null
        LogX.d("AgoraEventHelper", "trackLivePageLoadEnded result=$result errorCode=$errorCode errorMsg=$errorMsg")
        // For example, JOIN_ROOM_FAILED adds load_result=-4. The error fields are added only when
        // they are given.
        pageParams[LOG_PARAMS_LOAD_RESULT] = result.code.toString()
        errorCode?.let { pageParams[LOG_PARAMS_ERROR_CODE] = it.toString() }
        errorMsg?.let { pageParams[LOG_PARAMS_ERROR_MSG] = it }
        eventReport?.invoke(LOG_EVENT_LIVE_PAGE_LOAD_ENDED, pageParams)
    }

    /**
     * 0 means success, and each negative code names the stage that failed.
     */
    enum class LoadResult(val code: Int) {
        // region 页面导航加载结果
        SUCCESS(0), // 加载成功
        API_FAILED_GET_ROOM_INFO(-1), // 获取房间信息接口请求失败
        LIVE_NOT_SUPPORT(-2), // 直播不支持
        LIVE_START_FAILED(-3), // 直播启动失败
        JOIN_ROOM_FAILED(-4), // 加入房间失败
        // endregion
    }
}
