package com.melberix.lunar.util.sensors

import android.content.Context
import com.melberix.lunar.assist.bean.CourseInfo
import com.melberix.lunar.bean.CoursePlayTimeBean
import com.melberix.lunar.bean.InteractCoursePlayTimeBean
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.sensors.SensorsHelper
import java.util.HashMap
import org.json.JSONObject

object SensorsCustomReport {

    /**
     * 作品创建
     */
    fun workCreateV2(
        workId: String?, workType: String?,
        isSucc: Boolean, duration: Int, failReason: String?, beforeOpenMemory: Int,
        afterOpenMemory: Int
    ) {
        try {
            val `object` = JSONObject()
            `object`.put("is_success", isSucc)
            `object`.put("duration", duration)
            // A null failReason, or a null workId or workType, drops that key from the payload.
            `object`.put("fail_reason", failReason)
            `object`.put("before_open_memory", beforeOpenMemory)
            `object`.put("after_open_memory", afterOpenMemory)
            `object`.put("work_id", workId)
            // work_source and work_name are always sent as empty strings, so the keys exist but
            // carry no value.
            `object`.put("work_source", "")
            `object`.put("work_type", workType)
            `object`.put("work_name", "")
            SensorsHelper.report("WorkCreate", `object`)
        } catch (e: Throwable) {
            // The catch rethrows the same Throwable, so a failure while building or reporting
            // reaches the caller unchanged. The other catch blocks in this object behave the same
            // way.
            throw e
        }
    }

    fun sendMateClickEvent(
        info: CourseInfo?,
    ) {
        try {
            val jsonObject = JSONObject()
            // Any field that is null, including every field when info is null, is left out of the
            // payload, because put with null removes the key. The event is still reported.
            jsonObject.put("term_id", info?.termId)
            jsonObject.put("course_id", info?.courseId)
            jsonObject.put("course_name", info?.courseName)
            jsonObject.put("package_id", info?.packageId)
            jsonObject.put("package_name", info?.packageName)
            jsonObject.put("link_id", info?.linkId)
            jsonObject.put("step_id", info?.stepId)
            jsonObject.put("step_name", info?.stepName)
            jsonObject.put("step_type", info?.stepType)
            SensorsHelper.report("MateClick", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * 后台打卡-点击达标、未达标
     * <p>
     * * 包id  packageId
     * * 学段id  linkId
     * * 模块ID step_id
     * * 考核方式 check_method
     */

    fun sendMateCheckClickEvent(
        info: CourseInfo?,
        checkMethod: String,
        checkResult: List<String>,
        isReCheck: Boolean? = false,
    ) {
        try {
            val jsonObject = JSONObject()
            // As in sendMateClickEvent, null fields and a null info drop their keys instead of
            // sending empty values.
            jsonObject.put("term_id", info?.termId)
            jsonObject.put("course_id", info?.courseId)
            jsonObject.put("course_name", info?.courseName)
            jsonObject.put("package_id", info?.packageId)
            jsonObject.put("package_name", info?.packageName)
            jsonObject.put("link_id", info?.linkId)
            jsonObject.put("link_name", info?.linkName)
            jsonObject.put("step_id", info?.stepId)
            jsonObject.put("step_name", info?.stepName)
            jsonObject.put("step_type", info?.stepType)
            jsonObject.put("check_method", checkMethod)
            jsonObject.put("check_result", checkResult)
            // isReCheck is nullable; an explicit null removes "is_recheck" instead of sending
            // false.
            jsonObject.put("is_recheck", isReCheck)
            jsonObject.put("term_name", info?.termName)
            SensorsHelper.report("MateCheckClick", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    fun sendInteractCoursePlayTime(
        context: Context?, bean: InteractCoursePlayTimeBean,
        eventName: String, effective_time: String?
    ) {
        try {
            val jsonObject = JSONObject()
            // Ids, user_id, element and time are sent as their toString() text, while
            // course_length, play_time, link_name and step_id go in as they are.
            jsonObject.put("term_id", bean.term_id.toString())
            jsonObject.put("course_id", bean.course_id.toString())
            jsonObject.put("link_name", bean.link_name)
            jsonObject.put("link_id", bean.link_id.toString())
            jsonObject.put("userid", bean.user_id.toString())
            jsonObject.put("element", bean.element.toString())
            jsonObject.put("course_length", bean.course_length)
            jsonObject.put("play_time", bean.play_time)
            jsonObject.put("duration", bean.time.toString())
            jsonObject.put("step_id", bean.step_id)
            // effective_time is added only when given. Leaving it out keeps the key out entirely
            // instead of sending a null or empty value.
            if (effective_time != null) jsonObject.put("effective_time", effective_time)
            SensorsHelper.report(eventName, jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    fun sendCoursePlayTimeEvent(
        context: Context?, bean: CoursePlayTimeBean,
        eventName: String, effective_time: String?
    ) {
        try {
            val jsonObject = JSONObject()
            // Same field mapping as sendInteractCoursePlayTime, applied to CoursePlayTimeBean.
            jsonObject.put("term_id", bean.term_id.toString())
            jsonObject.put("course_id", bean.course_id.toString())
            jsonObject.put("link_name", bean.link_name)
            jsonObject.put("link_id", bean.link_id.toString())
            jsonObject.put("userid", bean.user_id.toString())
            jsonObject.put("element", bean.element.toString())
            jsonObject.put("course_length", bean.course_length)
            jsonObject.put("play_time", bean.play_time)
            jsonObject.put("duration", bean.time.toString())
            jsonObject.put("step_id", bean.step_id)
            // Same rule as the interactive variant: the key is omitted when effective_time is
            // null.
            if (effective_time != null) jsonObject.put("effective_time", effective_time)
            SensorsHelper.report(eventName, jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * 离开页面时长
     * map 中的key term_id 学期id course_id 课程id link_id 学段id
     * element_id 模块点id package_id 包id
     * duration 学习时长
     */
    fun sendCourseLeaveStep(
        context: Context?, duration: Long,
        map: HashMap<String, String>, playLength: CoursePlayLength?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("term_id", map["term_id"])
            jsonObject.put("course_id", map["course_id"])
            jsonObject.put("link_id", map["link_id"])
            // Sent as a string, e.g. 1500L becomes "1500", matching the string ids read from the
            // map.
            jsonObject.put("duration", duration.toString())
            // The outgoing key is "step_id", but its value is read from the map's "element_id"
            // entry. A map that only has "step_id" leaves the field out.
            jsonObject.put("step_id", map["element_id"]) //点位id
            jsonObject.put("package_id", map["package_id"])
            // Without playLength, neither effective_time nor course_length is sent. Callers cannot
            // tell a zero play length from an absent one by key alone.
            if (null != playLength) {
                jsonObject.put("effective_time", playLength.playLength)
                jsonObject.put("course_length", playLength.courseLength)
            }
            SensorsHelper.report("leave_step", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    //回看视频播放时长：
    fun rcPlayTime(
        course_length: String, play_time: String, duration: String,
        effective_time: String, click_type: String,
        link_id: String, link_name: String,
        course_id: String, course_name: String,
        term_id: String, term_name: String, package_id: String,
        package_name: String
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("course_length", course_length)
            jsonObject.put("play_time", play_time)
            jsonObject.put("duration", duration)
            jsonObject.put("effective_time", effective_time)
            jsonObject.put("click_type", click_type)
            jsonObject.put("link_id", link_id)
            jsonObject.put("link_name", link_name)
            jsonObject.put("course_id", course_id)
            jsonObject.put("course_name", course_name)
            jsonObject.put("term_id", term_id)
            jsonObject.put("term_name", term_name)
            jsonObject.put("package_id", package_id)
            jsonObject.put("package_name", package_name)
            SensorsHelper.report("RcPlayTime", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * 操作视频播放时长
     */
    fun rcOperateTime(
        duration: String, click_type: String,
        link_id: String, link_name: String,
        course_id: String, course_name: String, term_id: String,
        term_name: String, package_id: String, package_name: String
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("duration", duration)
            jsonObject.put("click_type", click_type)
            jsonObject.put("link_id", link_id)
            jsonObject.put("link_name", link_name)
            jsonObject.put("course_id", course_id)
            // JSONObject holds one value per key; putting the same key again replaces the earlier
            // value with the same argument.
            jsonObject.put("course_name", course_name)
            jsonObject.put("link_name", link_name)
            jsonObject.put("course_id", course_id)
            jsonObject.put("course_name", course_name)
            jsonObject.put("term_id", term_id)
            jsonObject.put("term_name", term_name)
            jsonObject.put("package_id", package_id)
            jsonObject.put("package_name", package_name)
            SensorsHelper.report("RcOperateTime", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * 视屏进度条
     */
    fun lessonProgressBar(
        click_type: String, play_percent: String,
        link_id: String, link_name: String, course_id: String,
        course_name: String,
        term_id: String, term_name: String, package_id: String,
        package_name: String
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("play_percent", play_percent)
            jsonObject.put("click_type", click_type)
            jsonObject.put("link_id", link_id)
            jsonObject.put("link_name", link_name)
            jsonObject.put("course_id", course_id)
            jsonObject.put("course_name", course_name)
            // As in rcOperateTime, repeating a key overwrites it with the same value, so the
            // payload holds each field once.
            jsonObject.put("link_name", link_name)
            jsonObject.put("course_id", course_id)
            jsonObject.put("course_name", course_name)
            jsonObject.put("term_id", term_id)
            jsonObject.put("term_name", term_name)
            jsonObject.put("package_id", package_id)
            jsonObject.put("package_name", package_name)
            SensorsHelper.report("LessonProgressBar", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * 关键卡点曝光 ：'KeyCardVisit', '关键卡点曝光'
     */
    fun keyCardVisit(map: HashMap<String, String>) {
        // No try block here. An exception from addCommon or report still propagates, the same as
        // in the wrapped methods.
        val jsonObject = JSONObject()
        addCommon(jsonObject, map)
        SensorsHelper.report("KeyCardVisit", jsonObject)
    }

    // 公共字段，map 中没有的填空字符串
    fun addCommon(jsonObject: JSONObject, map: HashMap<String, String>) {
        try {
            jsonObject.put("package_id", map["package_id"] ?: "")
            jsonObject.put("package_name", map["package_name"] ?: "")
            jsonObject.put("term_id", map["term_id"] ?: "")
            jsonObject.put("term_name", map["term_name"] ?: "")
            jsonObject.put("course_id", map["course_id"] ?: "")
            jsonObject.put("course_name", map["course_name"] ?: "")
            jsonObject.put("link_id", map["link_id"] ?: "")
            jsonObject.put("link_name", map["link_name"] ?: "")
            jsonObject.put("is_complete", map["is_complete"] ?: "")
            jsonObject.put("step_id", map["step_id"] ?: "")
            jsonObject.put("step_name", map["step_name"] ?: "")
            jsonObject.put("step_type", map["step_type"] ?: "")
            jsonObject.put("material_id", map["material_id"] ?: "")
            jsonObject.put("material_name", map["material_name"] ?: "")
            jsonObject.put("key_step_id", map["key_step_id"] ?: "")
            jsonObject.put("key_step_name", map["key_step_name"] ?: "")
            jsonObject.put("duration", map["duration"] ?: "")
        } catch (e: Throwable) {
            throw e
        }
    }

    // 浮层曝光
    fun reportCourseAutoMessageExpose(
        resourceUrl: String?,
        audioUrl: String?,
        resourceDuration: Int?,
        messageId: String?,
        triggerType: String?,
        triggerCondition: String?,
        visitKey: String?,
        messageType: String?,
        teacherId: Int?,
        props: HashMap<String, String>?,
    ) {
        try {
            val jsonObject = JSONObject()
            props?.let { propsNotNull ->
                propsNotNull.forEach {
                    jsonObject.put(it.key, it.value)
                }
            }
            // Fixed keys are written after the caller's props, so a props entry with the same name
            // is replaced by the value set here. Because visitKey is put without a fallback, a
            // null visitKey leaves no "visit_key" at all, even if props had one.
            jsonObject.put("visit_type", listOf("浮层"))
            jsonObject.put("visit_key", visitKey)
            jsonObject.put("msg_type", messageType ?: "")
            jsonObject.put("video_url", resourceUrl ?: "")
            // -1 marks an unknown duration so that the key is still sent as a number. A real 0
            // stays distinguishable from "not given".
            jsonObject.put("video_duration", resourceDuration ?: -1)
            jsonObject.put("audio_url", audioUrl ?: "")
            jsonObject.put("message_id", messageId ?: "")
            jsonObject.put("send_cause", triggerType ?: "")
            // Here teacherId is an Int and falls back to -1. The click event takes it as a String
            // and falls back to "", so the field's type differs between the two events.
            jsonObject.put("teacher_id", teacherId ?: -1)
            jsonObject.put("send_condition", triggerCondition ?: "")
            SensorsHelper.report("CourseAutoMessageExpose", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    // 浮层点击

    fun reportCourseAutoMessageClick(
        visitKey: String?,
        actionKey: String?,
        videoPercent: Int?,
        resourceDuration: Int?,
        messageType: String?,
        videoDuration: Int?,
        resourceUrl: String?,
        audioUrl: String?,
        triggerType: String?,
        triggerCondition: String?,
        teacherId: String?,
        messageId: String?,
        props: HashMap<String, String>?,
    ) {
        try {
            val jsonObject = JSONObject()
            // Caller props go in first so that the fixed fields below take precedence over any key
            // they share.
            props?.let { propsNotNull ->
                propsNotNull.forEach { it ->
                    jsonObject.put(it.key, it.value)
                }
            }
            jsonObject.put("action_type", listOf("点击"))
            jsonObject.put("visit_key", visitKey)
            jsonObject.put("element_key", actionKey ?: "")
            jsonObject.put("msg_type", messageType ?: "")
            jsonObject.put("video_url", resourceUrl ?: "")
            jsonObject.put("audio_url", audioUrl ?: "")
            jsonObject.put("message_id", messageId ?: "")
            jsonObject.put("send_cause", triggerType ?: "")
            jsonObject.put("send_condition", triggerCondition ?: "")
            jsonObject.put("teacher_id", teacherId ?: "")
            // Missing numeric values become -1 and missing strings become "", so every key below
            // is always present in the click event.
            jsonObject.put("video_percent", videoPercent ?: -1)
            jsonObject.put("video_duration", resourceDuration ?: -1)
            jsonObject.put("play_duration", videoDuration ?: -1)
            SensorsHelper.report("CourseAutoMessageClick", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    // 资源加载失败

    fun reportCourseAutoMessageError(
        resourceUrl: String,
        errorSource: String,
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("resource_url", resourceUrl)
            // The error-source key keeps the event name as a prefix and mixed case, unlike the
            // snake_case keys used elsewhere.
            jsonObject.put("CourseAutoMessage_error_resource", errorSource)
            SensorsHelper.report("CourseAutoMessageError", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * 关键卡点点击  ("KeyCardClick", "关键卡点点击")
     */
    fun keyCardClick(map: HashMap<String, String>) {
        val jsonObject = JSONObject()
        addCommon(jsonObject, map)
        SensorsHelper.report("KeyCardClick", jsonObject)
    }

    /**
     * 关键卡点 ("GoToCode", "关键卡点点击进入编程工具")
     */

    fun goToCode(
        map: HashMap<String, String>,
        click_type: String,
    ) {
        try {
            val jsonObject = JSONObject()
            // click_type is not among the common keys, so it is appended after addCommon fills the
            // shared fields.
            addCommon(jsonObject, map)
            jsonObject.put("click_type", click_type)
            SensorsHelper.report("GoToCode", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     *课程回看-视频播放 ('CourseVideoPlay', '播放课程视频')
     */

    fun courseVideoPlay(map: HashMap<String, String>) {
        val jsonObject = JSONObject()
        addCommon(jsonObject, map)
        SensorsHelper.report("CourseVideoPlay", jsonObject)
    }

    /**
     * 课程回看-视频暂停 ('CourseVideoPause', '暂停课程视频')
     */
    fun courseVideoPause(map: HashMap<String, String>) {
        val jsonObject = JSONObject()
        addCommon(jsonObject, map)
        SensorsHelper.report("CourseVideoPause", jsonObject)
    }

    /**
     *课程回看-视频切换播放位置
     *
     * @param after_progress   变化后进度
     * @param before_step_id 变化前stepid
     * @param after_step_id   变化后stepid
     */

    fun courseVideoChangeProgress(
        map: HashMap<String, String>,
        before_progress: String,
        after_progress: String,
        before_step_id: String,
        after_step_id: String,
    ) {
        try {
            val jsonObject = JSONObject()
            // The progress and step fields are added after the common fields. They use names that
            // addCommon does not write, so nothing is overwritten.
            addCommon(jsonObject, map)
            jsonObject.put("before_progress", before_progress)
            jsonObject.put("after_progress", after_progress)
            jsonObject.put("before_step_id", before_step_id)
            // The event name matches the one in the comment: "CourseVideoChangeProgress".
            jsonObject.put("after_step_id", after_step_id) // ("CourseVideoChangeProgress", '切换课程视频播放位置')
            SensorsHelper.report("CourseVideoChangeProgress", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * ******课程回看-互动视频点击
     */
    fun courseInteractiveVideoClick(map: HashMap<String, String>, element_id: String) {
        try {
            val jsonObject = JSONObject()
            addCommon(jsonObject, map)
            jsonObject.put("element_id", element_id)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * 课程回看-互动视频播放完成
     */
    fun courseInteractiveVideoEnd(map: HashMap<String, String>) {
        val jsonObject = JSONObject()
        addCommon(jsonObject, map)
        SensorsHelper.report("CourseInteractiveVideoEnd", jsonObject)
    }

    // ***********课程回看-Tips打开

    fun courseTipsOpen(map: HashMap<String, String>) {
        try {
            val jsonObject = JSONObject()
            addCommon(jsonObject, map)
            // editor_name is optional and outside the common set, so it is added only when the map
            // has it. Other extra map keys are never copied.
            if (null != map["editor_name"]) {
                jsonObject.put("editor_name", map["editor_name"])
            }
            SensorsHelper.report("CourseTipsOpen", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    // ***********课程回看-Tips关闭

    fun courseTipsClose(map: HashMap<String, String>) {
        val jsonObject = JSONObject()
        addCommon(jsonObject, map)
        SensorsHelper.report("CourseTipsClose", jsonObject)
    }

    // ***********课程回看-Tips切换图片

    fun courseTipsChangePic(
        map: HashMap<String, String>,
        element: String,
        pic_order: String,
    ) {
        try {
            val jsonObject = JSONObject()
            // element and pic_order come from parameters, not from the map; map entries with those
            // names are ignored.
            addCommon(jsonObject, map)
            jsonObject.put("element", element)
            jsonObject.put("pic_order", pic_order)
            SensorsHelper.report("CourseTipsChangePic", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    // 完成任务点击

    fun courseTaskFinishClick(map: HashMap<String, String>, duration: String) {
        try {
            val jsonObject = JSONObject()
            addCommon(jsonObject, map)
            // addCommon already wrote "duration" from the map, or "" if absent; this later put
            // replaces it with the explicit parameter, so the argument wins over any map entry.
            jsonObject.put("duration", duration)
            SensorsHelper.report("CourseTaskFinishClick", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

}
