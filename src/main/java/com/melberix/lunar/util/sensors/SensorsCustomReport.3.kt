package com.melberix.lunar.util.sensors

import cn.melberix.cv.imview.helper.SensorTracker
import com.melberix.lunar.coursemodule.utils.mappingNewType
import com.melberix.sensors.SensorsHelper
import java.util.HashMap
import org.json.JSONObject

// Report functions that build a JSON event from a map of course, package and step fields
// and send it through SensorsHelper.
object SensorsCustomReport {

    /**
     * 内容描述：播放回放
     * @param map
     * @param step_id
     */
    fun courseVideoPlayBackClick(map: HashMap<String, String>, step_id: String) {
        val json = JSONObject()
        addCommon(json, map)
        json.put("step_id", step_id)
        // org.json removes a key when put is given null. If the map has no editor_name, the event
        // carries no editor_name field at all rather than an empty one.
        json.put("editor_name", map["editor_name"])
        SensorsHelper.report("CourseVideoPlayBackClick", json)
    }

    /**
     * CourseLeaveStep
     * 内容描述：退出任务
     * @param map
     * @param time 课程耗时
     */
    fun courseLeaveStep(map: HashMap<String, String>, time: String, course_length: String, effective_time: String) {
        val json = JSONObject()
        addCommon(json, map)
        json.put("time", time)
        json.put("course_length", course_length)
        json.put("effective_time", effective_time)
        SensorsHelper.report("CourseLeaveStep", json)
    }

    /**
     * 播放视频失败上报
     */
    fun reportPlayVideoFailed(map: HashMap<String, String>?, videoUrl: String?, reason: String) {
        val json = JSONObject()
        // A null map drops all five course keys from the event. A non-null map that lacks a key
        // sends "" for it instead. video_url and error_msg are always present.
        map?.let {
            json.put("package_id", map["package_id"] ?: "")
            json.put("term_id", map["term_id"] ?: "")
            json.put("course_id", map["course_id"] ?: "")
            json.put("link_id", map["link_id"] ?: "")
            json.put("step_id", map["step_id"] ?: "")
        }
        json.put("video_url", videoUrl ?: "")
        json.put("error_msg", reason)
        SensorsHelper.report("PlayVideoFailed", json)
    }

    /**
     * 视频加载事件时长
     */
    fun reportVideoBufferEvent(map: HashMap<String, String>?, videoUrl: String?, duration: Long) {
        // Zero or negative durations return before anything is built, so no VideoBufferEvent is
        // sent for them.
        if (duration <= 0L) return
        // The raw duration is passed through SensorTracker.uptimeMsToSec, and only that result is
        // stored under "duration".
        val videoBufferTime = SensorTracker.uptimeMsToSec(duration)
        val json = JSONObject()
        // The same rule as in reportPlayVideoFailed applies: a null map omits the course keys, and
        // a missing entry becomes "".
        map?.let {
            json.put("package_id", map["package_id"] ?: "")
            json.put("term_id", map["term_id"] ?: "")
            json.put("course_id", map["course_id"] ?: "")
            json.put("link_id", map["link_id"] ?: "")
            json.put("step_id", map["step_id"] ?: "")
        }
        json.put("video_url", videoUrl ?: "")
        json.put("duration", videoBufferTime)
        SensorsHelper.report("VideoBufferEvent", json)
    }

    /**
     * 模块加载时长上报
     * @param moduleDuration 单位秒，允许小数
     */
    fun reportStatModuleLoadTime(
        map: HashMap<String, String>? = null,
        statModuleType: String,
        statModuleStep: String,
        moduleDuration: Double?,
        requestId: String? = null,
        rtcId: String? = null,
        rtcType: String? = null,
        teacherId: String? = null,
        status: String? = null,
        errorMsg: String? = null,
        moduleUniqueId: String? = null,
    ) {
        val json = JSONObject()
        // map may be null here, since the caller can rely on the default.
        SensorsTimerReport.addCourseInfos(json, map)
        json.put("stat_module_type", statModuleType)
        json.put("stat_module_step", statModuleStep)
        // Inside let the Double overload of put is used, and org.json rejects NaN or infinite
        // values with a JSONException. A non-finite duration therefore throws instead of
        // reporting.
        moduleDuration?.let {
            json.put("module_duration", moduleDuration)
        }
        // requestId, rtcId, rtcType, teacherId and status are skipped when null or empty.
        // moduleUniqueId is only checked for null, so an empty id is still sent.
        requestId?.let {
            if (requestId.isNotEmpty()) json.put("requestId", it)
        }
        rtcId?.let {
            if (rtcId.isNotEmpty()) json.put("rtcId", it)
        }
        rtcType?.let {
            if (rtcType.isNotEmpty()) json.put("rtcType", it)
        }
        moduleUniqueId?.let {
            json.put("module_uniqueId", moduleUniqueId)
        }
        teacherId?.let {
            if (teacherId.isNotEmpty()) json.put("teacher_id", teacherId)
        }
        status?.let {
            if (status.isNotEmpty()) json.put("status", it)
        }
        // error_msg is kept for every status other than the exact string "success", including a
        // null or empty status. So a failure can be reported without a status field. An empty
        // errorMsg is still sent.
        if (status != "success") {
            errorMsg?.let {
                json.put("error_msg", errorMsg)
            }
        }
        SensorsHelper.report("Stat_ModuleLoadTime", json)
    }

    /**
     * 内容描述：视频播放页的访问日志
     */
    fun reportStepVideoVisit(map: HashMap<String, String>, stepVideoName: String?) {
        val json = JSONObject()
        json.put("term_id", map["term_id"] ?: "")
        json.put("package_id", map["package_id"] ?: "")
        json.put("package_name", map["package_name"] ?: "")
        json.put("course_id", map["course_id"] ?: "")
        json.put("course_name", map["course_name"] ?: "")
        json.put("link_id", map["link_id"] ?: "")
        json.put("link_name", map["link_name"] ?: "")
        json.put("step_id", map["step_id"] ?: "")
        json.put("step_type", map["step_type"] ?: "")
        json.put("step_name", map["step_name"] ?: "")
        // The map fields fall back to "" and are always present, but a null stepVideoName removes
        // stepvideo_name from the event.
        json.put("stepvideo_name", stepVideoName)
        SensorsHelper.report("StepVideoVisit", json)
    }

    /**
     * 内容描述：视频播放完成日志
     *
     * @param  stepVideoName          视频名称
     * @param  stayTime          停留时长
     */
    fun reportStepVideoComplete(map: HashMap<String, String>, stepVideoName: String?, stayTime: Int?) {
        val json = JSONObject()
        json.put("term_id", map["term_id"] ?: "")
        json.put("package_id", map["package_id"] ?: "")
        json.put("package_name", map["package_name"] ?: "")
        json.put("course_id", map["course_id"] ?: "")
        json.put("course_name", map["course_name"] ?: "")
        json.put("link_id", map["link_id"] ?: "")
        json.put("link_name", map["link_name"] ?: "")
        json.put("step_id", map["step_id"] ?: "")
        json.put("step_type", map["step_type"] ?: "")
        json.put("step_name", map["step_name"] ?: "")
        json.put("stepvideo_name", stepVideoName)
        // A null stayTime drops stay_time from the event; it is not sent as zero.
        json.put("stay_time", stayTime)
        SensorsHelper.report("StepVideoComplete", json)
    }

    /**
     * 内容描述：视频播放点击click_type
     *
     * @param  stepVideoName          视频名称
     * @param  click_type          点击事件
     */
    fun reportStepVideoClick(map: HashMap<String, String>, stepVideoName: String?, click_type: String?) {
        val json = JSONObject()
        json.put("term_id", map["term_id"] ?: "")
        json.put("package_id", map["package_id"] ?: "")
        json.put("package_name", map["package_name"] ?: "")
        json.put("course_id", map["course_id"] ?: "")
        json.put("course_name", map["course_name"] ?: "")
        json.put("link_id", map["link_id"] ?: "")
        json.put("link_name", map["link_name"] ?: "")
        json.put("step_id", map["step_id"] ?: "")
        json.put("step_type", map["step_type"] ?: "")
        json.put("step_name", map["step_name"] ?: "")
        json.put("stepvideo_name", stepVideoName)
        // A null click_type drops the key, the same way stepvideo_name does.
        json.put("click_type", click_type)
        SensorsHelper.report("StepVideoClick", json)
    }

    /**
     * 内容描述：首页“继续学习”点击
     * @param courseId
     * @param courseName
     * @param termId
     */
    fun reportContinueStudyClick(courseId: String, courseName: String, termId: String, progress: Long, unLockLevels: Long) {
        val json = JSONObject()
        json.put("course_id", courseId)
        json.put("course_name", courseName)
        json.put("term_id", termId)
        // progress is sent under "sort" and unLockLevels under "unlock_progress". The JSON keys do
        // not follow the parameter names.
        json.put("sort", progress)
        json.put("unlock_progress", unLockLevels)
        SensorsHelper.report("ContinueStudyClick", json)
    }

    /**
     * 内容描述：我的页面广告点击
     */
    fun mineCenterAdClick(
        advertise_name: String?,
        advertise_type: String?,
        item_type: String?,
        item_picture_url: String?,
        jump_url: String?
    ) {
        val json = JSONObject()
        // A null argument removes its key, so any of these five fields may be absent from
        // MeAdvertiseItemClick.
        json.put("advertise_name", advertise_name)
        json.put("advertise_type", advertise_type)
        json.put("item_type", item_type)
        json.put("item_picture_url", item_picture_url)
        json.put("jump_url", jump_url)
        SensorsHelper.report("MeAdvertiseItemClick", json)
    }

    /**
     * Python课测试结果上报
     */
    fun reportPythonRegularMatch(
        map: HashMap<String, String>,
        failReason: String?,
        codeSnapshot: String?,
        totalMatchResult: String?,
        matchResult: String?,
        referrerKey: String?
    ) {
        val json = JSONObject()
        json.put("package_id", map["package_id"] ?: "")
        json.put("package_name", map["package_name"] ?: "")
        json.put("term_id", map["term_id"] ?: "")
        json.put("course_id", map["course_id"] ?: "")
        json.put("course_name", map["course_name"] ?: "")
        json.put("link_id", map["link_id"] ?: "")
        json.put("step_id", map["step_id"] ?: "")
        json.put("step_type", map["step_type"] ?: "")
        json.put("step_name", map["step_name"] ?: "")
        // Each optional result field is added only when non-null. An empty string is still sent as
        // a value.
        failReason?.let {
            json.put("fail_reason", it)
        }
        codeSnapshot?.let {
            json.put("code_snapshot", it)
        }
        totalMatchResult?.let {
            json.put("total_match_result", it)
        }
        matchResult?.let {
            json.put("match_result", it)
        }
        referrerKey?.let {
            json.put("referrer_key", it)
        }
        SensorsHelper.report("PythonRegularMatch", json)
    }

    /**
     * 内容描述：任务提示弹窗-关闭
     */
    fun reportCourseTaskClose(map: HashMap<String, String>, groupName: String?, exitImageTime: Long?) {
        val json = JSONObject()
        addCommon(json, map)
        // groupName is reported under editor_name, and a null exitImageTime omits stay_time.
        json.put("editor_name", groupName)
        json.put("stay_time", exitImageTime)
        SensorsHelper.report("TaskClose", json)
    }

    /**
     * 内容描述：编程提示解锁
     */
    fun reportCourseTipUnlock(map: HashMap<String, String>, blockName: String?, hintTime: Int?) {
        val json = JSONObject()
        addCommon(json, map)
        // blockName goes to editor_name and hintTime to unlock_time. A null value for either omits
        // that key.
        json.put("editor_name", blockName)
        json.put("unlock_time", hintTime)
        SensorsHelper.report("TipUnlock", json)
    }

    /**
     * 内容描述：解锁编程任务弹窗-出现
     */
    fun reportCourseTipUnlockAppear(map: HashMap<String, String>, groupName: String?, memoryTime: Int?) {
        val json = JSONObject()
        addCommon(json, map)
        // memoryTime is sent under the same unlock_time key that reportCourseTipUnlock uses for
        // hintTime.
        json.put("editor_name", groupName)
        json.put("unlock_time", memoryTime)
        SensorsHelper.report("TipUnlockAppear", json)
    }

    /**
     * 编程提示反馈点击
     * @param map
     * @param groupName
     * @param feedbackContent
     * @param tipType
     * @param exposureLocation
     */
    fun reportCourseTipFeedbackClick(
        map: HashMap<String, String>,
        groupName: String?,
        feedbackContent: String?,
        tipType: String?,
        exposureLocation: String?
    ) {
        val json = JSONObject()
        addCommon(json, map)
        // Each nullable argument that is null drops its key from TipFeedbackClick.
        json.put("editor_name", groupName)
        json.put("feedback_content", feedbackContent)
        json.put("tip_type", tipType)
        json.put("exposure_location", exposureLocation)
        SensorsHelper.report("TipFeedbackClick", json)
    }

    /**
     * 内容描述：无操作弹窗点击
     */
    fun reportCourseNoOperationClick(map: HashMap<String, String>, blockName: String?, idleTime: Int?) {
        val json = JSONObject()
        addCommon(json, map)
        json.put("editor_name", blockName)
        // idleTime is reported as gap_time and omitted when null.
        json.put("gap_time", idleTime)
        SensorsHelper.report("NooperationClick", json)
    }

    /**
     * 内容描述：[完成编程]按钮点击
     */
    fun reportEditorCompleteClick(map: HashMap<String, String>, groupName: String?) {
        val json = JSONObject()
        addCommon(json, map)
        // A null groupName leaves editor_name out of the event.
        json.put("editor_name", groupName)
        SensorsHelper.report("EditorCompleteClick", json)
    }

    /**
     * 内容描述：编辑器退出按钮点击
     */
    fun reportEditorExitClick(map: HashMap<String, String>, groupName: String?) {
        val json = JSONObject()
        addCommon(json, map)
        json.put("editor_name", groupName)
        SensorsHelper.report("EditorExitClick", json)
    }

    /**
     * 内容描述：课程中 - 提示按钮点击
     */
    fun reportCourseTipsOpen(map: HashMap<String, String>, categoryName: String?) {
        val json = JSONObject()
        addCommon(json, map)
        // categoryName is reported as editor_name.
        json.put("editor_name", categoryName)
        SensorsHelper.report("CourseTipsOpen", json)
    }

    /**
     * IM模块，展示、曝光
     * @param map 步骤step map
     * @param teamId 班级Id
     * @param teamName 班级名称
     */
    fun reportIMExposure(map: HashMap<String, String>, teamId: String?, teamName: String?) {
        val json = JSONObject()
        json.put("package_id", map["package_id"] ?: "")
        json.put("term_id", map["term_id"] ?: "")
        // teamId and teamName fall back to "", so class_id and class_name are always present.
        json.put("class_id", teamId ?: "")
        json.put("class_name", teamName ?: "")
        json.put("package_name", map["package_name"] ?: "")
        json.put("course_id", map["course_id"] ?: "")
        json.put("course_name", map["course_name"] ?: "")
        json.put("link_name", map["link_name"] ?: "")
        json.put("step_name", map["step_name"] ?: "")
        // Unlike the other reports, step_type here is the result of mappingNewType rather than the
        // raw map string. A missing or non-numeric step_type reaches mappingNewType as null.
        json.put("step_type", mappingNewType(map["step_type"]?.toIntOrNull()))
        json.put("link_id", map["link_id"] ?: "")
        json.put("step_id", map["step_id"] ?: "")
        SensorsHelper.report("ImExposure", json)
    }

    /**
     * IM模块，快捷操作点击
     * @param map 步骤step map
     * @param quickItemId 快捷项id
     * @param quickItemType 快捷项内容
     * @param teamId 班级Id
     * @param teamName 班级名称
     */
    fun reportIMQuickCopyClick(
        map: HashMap<String, String>,
        quickItemId: String?,
        quickItemType: String?,
        teamId: String?,
        teamName: String?
    ) {
        val json = JSONObject()
        // quickItemType is sent as quick_copy_content, and both quick-copy fields default to ""
        // when null.
        json.put("quick_copy_id", quickItemId ?: "")
        json.put("quick_copy_content", quickItemType ?: "")
        json.put("package_id", map["package_id"] ?: "")
        json.put("term_id", map["term_id"] ?: "")
        json.put("class_id", teamId ?: "")
        json.put("class_name", teamName ?: "")
        json.put("package_name", map["package_name"] ?: "")
        json.put("course_id", map["course_id"] ?: "")
        json.put("course_name", map["course_name"] ?: "")
        json.put("link_name", map["link_name"] ?: "")
        json.put("step_name", map["step_name"] ?: "")
        // step_type is mapped through mappingNewType, the same as in reportIMExposure.
        json.put("step_type", mappingNewType(map["step_type"]?.toIntOrNull()))
        json.put("link_id", map["link_id"] ?: "")
        json.put("step_id", map["step_id"] ?: "")
        SensorsHelper.report("QuickCopyClick", json)
    }

    /**
     * IM模块，选择回答消息
     * @param map 步骤step map
     * @param messageId 消息ID
     * @param messageType 消息类型
     * @param senderName 发送者名称
     * @param senderType 发送者类型
     * @param sendTime 发送时间
     * @param teamId 班级Id
     * @param teamName 班级名称
     */
    fun reportSendIMMessage(
        map: HashMap<String, String>,
        messageId: String,
        messageType: String,
        senderName: String,
        senderType: String,
        sendTime: String?,
        teamId: String?,
        teamName: String?
    ) {
        val json = JSONObject()
        json.put("message_id", messageId)
        json.put("message_type", messageType)
        json.put("sender_name", senderName)
        json.put("sender_type", senderType)
        // Only sendTime, teamId and teamName among the direct arguments are nullable. Each of them
        // defaults to "" so the key is always sent.
        json.put("send_time", sendTime ?: "")
        json.put("package_id", map["package_id"] ?: "")
        json.put("term_id", map["term_id"] ?: "")
        json.put("class_id", teamId ?: "")
        json.put("class_name", teamName ?: "")
        json.put("package_name", map["package_name"] ?: "")
        json.put("course_id", map["course_id"] ?: "")
        json.put("course_name", map["course_name"] ?: "")
        json.put("link_name", map["link_name"] ?: "")
        json.put("step_name", map["step_name"] ?: "")
        // step_type goes through mappingNewType, so a non-numeric value reaches it as null.
        json.put("step_type", mappingNewType(map["step_type"]?.toIntOrNull()))
        json.put("link_id", map["link_id"] ?: "")
        json.put("step_id", map["step_id"] ?: "")
        SensorsHelper.report("ImMessage", json)
    }
}
