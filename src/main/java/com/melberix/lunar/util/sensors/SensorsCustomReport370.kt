/*
 * Builds one analytics event per method and sends it with SensorsHelper.report under a fixed event
 * name. Each method fills a fresh JSONObject with its own named properties. Methods that take a
 * map then copy the caller's map on top, so a map key equal to a built-in property overwrites it,
 * and a null map adds nothing. Passing a null value to JSONObject.put leaves that property out
 * instead of sending null.
 */
package com.melberix.lunar.util.sensors

import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.sensors.SensorsHelper
import org.json.JSONObject

object SensorsCustomReport370 {

    /**
     * 点击科普卡片
     */
    fun clickCourseKeyPoint(map: HashMap<String, String>?, state: VideoState?) {
        if (state == null) return
        val builder = JSONObject()
        // The reported id joins the step's own id and each extra card's step id with hyphens. For
        // example, step "5" with cards "7" and "9" gives "5-7-9". With no extra cards, it is just
        // the step id.
        var stepId = state.stepId
        state.extraStepCardVideos?.forEach { card ->
            stepId += "-${card.stepId}"
        }
        builder.put("click_step_id", stepId)
        map?.forEach { t, u ->
            builder.put(t, u)
        }
        SensorsHelper.report("view_card", builder)
    }

    /**
     * 科普内容卡片点击
     */
    fun clickCourseCard(map: HashMap<String, String>?, state: VideoState?) {
        if (state == null) return
        val builder = JSONObject()
        // Unlike clickCourseKeyPoint, only the step's own id is sent here, without any extra card
        // ids.
        builder.put("click_step_id", state.stepId)
        map?.forEach { t, u ->
            builder.put(t, u)
        }
        SensorsHelper.report("click_card", builder)
    }

    /**
     * 知识点图标点击：在知识点的时间段内点击与否
     */
    fun reportClickKeyPointIcon(map: Map<String, String>?, inKeyPointTime: Boolean) {
        val builder = JSONObject()
        // This flag is always present, because a plain Boolean cannot be null.
        builder.put("in_key_point_time", inKeyPointTime)
        map?.forEach { t, u ->
            builder.put(t, u)
        }
        SensorsHelper.report("click_key_point_icon", builder)
    }

    /**
     * 蒜编图标点击
     */
    fun clickCreationIcon(map: HashMap<String, String>?) {

        // Only the caller's map is sent, so a null map reports the event with no properties at
        // all.
        val builder = JSONObject()
        map?.forEach { t, u ->
            builder.put(t, u)
        }
        SensorsHelper.report("go_to_code", builder)

    }

    /**
     * 进入步骤
     */
    fun enterStep(map: HashMap<String, String>?) {
        val builder = JSONObject()
        map?.forEach { t, u ->
            builder.put(t, u)
        }
        SensorsHelper.report("enter_step", builder)
    }

    /**
     * 进度条拖拽上报
     */
    fun lessonProgressChange(map: HashMap<String, String>?, courseLength: Int?, adjustType: Int?, intoCreate: Int?){
        val builder = JSONObject()
        builder.put("course_length", courseLength)
        builder.put("adjust_type", adjustType)
        builder.put("into_create", intoCreate)
        map?.forEach { t, u ->
            builder.put(t, u)
        }
        SensorsHelper.report("LessonProgressBar", builder)
    }

    /**
     * 禁止快进提示
     */
    fun toastCourseBlock(map: HashMap<String, String>?){
        val builder = JSONObject()
        map?.forEach { t, u ->
            builder.put(t, u)
        }
        SensorsHelper.report("CourseBlockToast", builder)
    }

    /**
     * 互动课选项收集
     */
    fun collectInteractData(
        interactiveType: String?,
        isCorrect: Int?,
        interactTime: String?,
        optionId:String?,
        step_id: String,
        step_name: String,
        course_id: String,
        course_name: String,
        map: HashMap<String, String>?
    ){
        val builder = JSONObject()
        builder.put("interactive_type", interactiveType)
        // The step and course ids and names are non-null parameters, so they are always sent
        // unless the caller's map overrides them.
        builder.put("is_correct", isCorrect)
        builder.put("interact_time", interactTime)
        builder.put("option_id", optionId)
        builder.put("step_id", step_id)
        builder.put("step_name", step_name)
        builder.put("course_id", course_id)
        builder.put("course_name", course_name)
        map?.forEach { t, u ->
            builder.put(t, u)
        }
        SensorsHelper.report("CourseInteractiveVideoClick", builder)
    }

    /**
     * 选择彩蛋
     */
    fun collectSelectBranchStory(
        branchStoryId: String?,
        branchStoryName: String?,
        step_id: String,
        step_name: String,
        course_id: String,
        course_name: String,
        map: HashMap<String, String>?
    ){
        val builder = JSONObject()
        builder.put("branch_story_id", branchStoryId)
        builder.put("branch_story_name", branchStoryName)
        builder.put("step_id", step_id)
        builder.put("step_name", step_name)
        builder.put("course_id", course_id)
        builder.put("course_name", course_name)
        map?.forEach { t, u ->
            builder.put(t, u)
        }
        SensorsHelper.report("EnterBranchStory", builder)
    }

    /**
     * DNS 相关数据上报
     */
    fun reportDnsInfo(
        dnsHost: String?,
        dnsIp: String?,
        dnsServer: String?,
        isZhuoYiTong:Boolean?
    ){
        val builder = JSONObject()
        // There is no caller map here. Only these four properties are sent, and each one is left
        // out when it is null.
        builder.put("isZhuoYiTong", isZhuoYiTong)
        builder.put("dns_host", dnsHost)
        builder.put("dns_ip", dnsIp)
        builder.put("dns_server", dnsServer)
        SensorsHelper.report("DnsEvent", builder)
    }


}
