package com.melberix.lunar.util.sensors

import cn.melberix.cv.imview.CvIMManager
import com.melberix.lunar.coursemodule.utils.mappingNewType
import com.melberix.lunar.homecourse.bean.response.CoursePackageResponse
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SystemUtil
import com.melberix.sensors.SensorsHelper
import com.melberix.utils.util.CuTimeUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stateless singleton. Every report builds a fresh JSONObject, so no properties carry over between
 * events. Keys missing from a caller's map are sent as an empty string rather than left out.
 */
object SensorsCustomReport {


    /**
     * 客户端接收作品消息
     */
    fun reportReceiveWorkMessage(
        map: HashMap<String, String>,
        messageId: String,
        workType: String?,
        inStep: Boolean
    ) {
        JSONObject().apply {
            put("message_id", messageId)
            put("message_type", "客户端接收")
            // The timestamp is taken when this method runs, not when the IM message arrived, so
            // callers should report right after receiving.
            put("receive_im_time", CuTimeUtils.getNowString())
            put("position", if (inStep) "创作步骤内" else "创作步骤外")
            // workType is nullable. JSONObject.put with a null value removes the key, so a null
            // type drops work_type from the event instead of sending an empty string.
            put("work_type", workType)
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            // Teacher info is read again for each field. When there is none, class_id and
            // class_name fall back to empty strings.
            put("class_id", CvIMManager.getTeacherInfo()?.classId?.toString() ?: "")
            put("class_name", CvIMManager.getTeacherInfo()?.className ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
        }.let {
            SensorsHelper.report("GetWork", it)
        }
    }

    /**
     * 客户端回复作品消息
     */
    fun reportSendWorkMessage(
        map: HashMap<String, String>,
        messageId: String,
        workType: String?,
        pushWorkImId: String?,
        inStep: Boolean,
        replySuccess:Boolean,
    ) {
        JSONObject().apply {
            put("message_id", messageId)
            put("message_type", "客户端回复")
            put("reply_time", CuTimeUtils.getNowString())
            put("reply_success",replySuccess)
            put("position", if (inStep) "创作步骤内" else "创作步骤外")
            put("work_type", workType)
            // A null pushWorkImId removes the key rather than sending an empty value, as with
            // work_type.
            put("push_work_im_id", pushWorkImId)
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            put("class_id", CvIMManager.getTeacherInfo()?.classId?.toString() ?: "")
            put("class_name", CvIMManager.getTeacherInfo()?.className ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
        }.let {
            // The reply shares the "GetWork" event with the receive report. Only message_type
            // ("客户端接收" vs "客户端回复") tells the two apart, so keep those literals distinct.
            SensorsHelper.report("GetWork", it)
        }
    }

    /**
     * 客户端接收题目消息
     */
    fun reportReceiveQuestionMessage(
        map: HashMap<String, String>,
        messageId: String,
        stepId: String,
        currentStepType: String,
        judgeModelType: String?,
    ) {
        JSONObject().apply {
            put("message_id", messageId)
            put("message_type", "oj客户端接收")
            put("step_id", stepId)
            put("receive_im_time", CuTimeUtils.getNowString())
            put("current_step_type", currentStepType)
            // A null judgeModelType drops oj_work_type from the event.
            put("oj_work_type", judgeModelType)
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            put("class_id", CvIMManager.getTeacherInfo()?.classId?.toString() ?: "")
            put("class_name", CvIMManager.getTeacherInfo()?.className ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
        }.let {
            SensorsHelper.report("GetOnlineJudge", it)
        }
    }

    /**
     * 客户端回复题目消息
     */
    fun reportSendQuestionMessage(
        map: HashMap<String, String>,
        messageId: String,
        stepId: String,
        currentStepType: String,
        judgeModelType: String?,
    ) {
        JSONObject().apply {
            put("message_id", messageId)
            put("message_type", "oj客户端回复")
            put("reply_time", CuTimeUtils.getNowString())
            put("step_id", stepId)
            put("current_step_type", currentStepType)
            put("oj_work_type", judgeModelType)
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            put("class_id", CvIMManager.getTeacherInfo()?.classId?.toString() ?: "")
            put("class_name", CvIMManager.getTeacherInfo()?.className ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
        }.let {
            // This shares "GetOnlineJudge" with reportReceiveQuestionMessage. message_type is the
            // only discriminator.
            SensorsHelper.report("GetOnlineJudge", it)
        }
    }

    /**
     * 点击拍照按钮
     */
    fun reportIMCameraClick(
        map: HashMap<String, String>,
        classId: String?,
        className: String?
    ) {
        JSONObject().apply {
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            put("class_id", classId ?: "")
            put("class_name", className ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
            put("step_id", map["step_id"] ?: "")
            put("step_name", map["step_name"] ?: "")
            // A missing or non-numeric step_type, such as "abc", reaches mappingNewType as null.
            // Only strings that parse as Int are mapped as numbers.
            put("step_type", map["step_type"]?.toIntOrNull().mappingNewType())
            put("link_id", map["link_id"] ?: "")
            put("link_name", map["link_name"] ?: "")
        }.let { SensorsHelper.report("Shoot_click", it) }
    }


    /**
     * 喵币访问
     */
    fun reportMiaoCoinVisit(
        packageId: String?,
        packageName: String?,
        courseId: String?,
        courseName: String?,
        termId: String?,
        termName: String?,
        allCount: Int?,
        gotCount: Int?,
        lastCount: Int?
    ) {
        JSONObject().apply {
            put("package_id", packageId)
            put("package_name", packageName)
            put("course_id", courseId)
            put("course_name", courseName)
            put("term_id", termId)
            put("term_name", termName)
            // The counts are nullable. A null count removes its key, so the event can lack any of
            // the three miaocoin fields.
            put("miaocoin_allcount", allCount)
            put("miaocoin_gotcount", gotCount)
            put("miaocoin_lastcount", lastCount)
        }.let { SensorsHelper.report("MiaocoinVisit", it) }
    }

    /**
     * 学习中心曝光埋点
     */
    fun reportStudyCenterAppear(packages: MutableList<CoursePackageResponse.Package?>?) {
        JSONObject().apply {
            val jsonArray = JSONArray()
            // A null or empty list still reports the event, with package_content as an empty
            // array.
            if (packages?.isNotEmpty() == true) {
                packages.forEach { pack ->
                    JSONObject().apply {
                        // A null entry in the list still adds an element, with empty strings for
                        // its ids and name.
                        put("term_id", pack?.termId?.toString() ?: "")
                        put("package_id", pack?.packageId?.toString() ?: "")
                        put("package_name", pack?.packageName ?: "")
                        // No fallback here: a null packageTypeStr leaves course_form_current out
                        // of that element.
                        put("course_form_current", pack?.packageTypeStr)
                        put("term_status", pack?.termStatusStr ?: "")
                        put("newChannel", SystemUtil.getNewChannel())
                    }.let { jsonArray.put(it) }
                }
            }
            put("package_content", jsonArray)
        }.let { SensorsHelper.report("StudyCenterAppear", it) }
    }

    /**
     * 使用权限设置弹窗关闭
     */
    fun reportPermissionPopupClose(
        courseId: String?,
        courseName: String?,
        termId: String?,
        termName: String?,
        isMicrophoneOpen: Boolean,
        isCameraOpen: Boolean,
        isSaveOpen: Boolean
    ) {
        JSONObject().apply {
            put("course_id", courseId)
            put("course_name", courseName)
            put("term_id", termId)
            put("term_name", termName)
            put("is_camera_open", isCameraOpen)
            put("is_microphone_open", isMicrophoneOpen)
            put("is_save_open", isSaveOpen)
        }.let { SensorsHelper.report("PermissionpopupClose", it) }
    }

    /**
     * 使用权限设置弹窗曝光
     */
    fun reportPermissionpopupExposure(
        courseId: String?,
        courseName: String?,
        termId: String?,
        termName: String?,
        isMicrophoneOpen: Boolean,
        isCameraOpen: Boolean,
        isSaveOpen: Boolean
    ) {
        JSONObject().apply {
            put("course_id", courseId)
            put("course_name", courseName)
            put("term_id", termId)
            put("term_name", termName)
            put("is_camera_open", isCameraOpen)
            put("is_microphone_open", isMicrophoneOpen)
            put("is_save_open", isSaveOpen)
        }.let { SensorsHelper.report("PermissionpopupExposure", it) }
    }

    /**
     * 上传作品
     */
    fun reportSubmitBottonClick(
        map: HashMap<String, String>,
        pictureNumber: Int,
        stayTime: Int
    ) {
        // getCommonProperties returns a new object each call, so adding fields here cannot leak
        // into other events.
        getCommonProperties(map).apply {
            put("picture_number", pictureNumber)
            put("stay_time", stayTime)
        }.let { SensorsHelper.report("SubmitBottonClick", it) }
    }

    /**
     * 共有属性
     */
    fun getCommonProperties(map: HashMap<String, String>) = JSONObject().apply {
        put("term_id", map["term_id"] ?: "")
        put("term_name", map["term_name"] ?: "")
        put("package_id", map["package_id"] ?: "")
        put("package_name", map["package_name"] ?: "")
        put("course_id", map["course_id"] ?: "")
        put("course_name", map["course_name"] ?: "")
        put("link_id", map["link_id"] ?: "")
        put("link_name", map["link_name"] ?: "")
        put("step_id", map["step_id"] ?: "")
        // This is the raw string from the map. getNewCommonProperties replaces it with the mapped
        // type.
        put("step_type", map["step_type"] ?: "")
        put("step_name", map["step_name"] ?: "")
        // student_id is always sent as a string, whatever type getUserId returns.
        put("student_id", MelbeRixHelper.getUserId().toString())
    }

    /**
     * 共有属性，step_type 映射为新类型。
     */
    fun getNewCommonProperties(map: HashMap<String, String>) = getCommonProperties(map).apply {
        // This must run after getCommonProperties has filled the object: put replaces the existing
        // step_type key, so reversing the order would leave the raw value.
        put("step_type", (map["step_type"]?.toIntOrNull()).mappingNewType())
    }

    /**
     * 跳过指引：存在的曝光
     */
    fun skipGuidanceExposure(map: HashMap<String, String>, guideStep: String?) {
        JSONObject().apply {
            addCommon(this, map)
            // With a null guideStep, guide_step is left out entirely rather than sent empty.
            if (guideStep != null) {
                put("guide_step", guideStep)
            }
        }.let { SensorsHelper.report("SkipGuidanceExposure", it) }
    }

    /**
     * 跳过指引：关闭
     */
    fun skipGuidanceClose(map: HashMap<String, String>, isSkip: Boolean, guideStep: String?) {
        JSONObject().apply {
            addCommon(this, map)
            put("is_skip", isSkip)
            // As in the exposure event, guide_step is left out entirely when guideStep is null.
            if (guideStep != null) {
                put("guide_step", guideStep)
            }
        }.let {
            SensorsHelper.report("SkipGuidanceClose", it)
        }
    }

    /**
     * 学生截图
     */
    fun reportIMScreenShot(map: HashMap<String, String>, classId: String?, className: String?, isSuccess: Boolean?) {
        JSONObject().apply {
            put("package_id", map["package_id"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("class_id", classId ?: "")
            put("class_name", className ?: "")
            put("package_name", map["package_name"] ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
            put("link_name", map["link_name"] ?: "")
            put("step_name", map["step_name"] ?: "")
            put("step_type", (map["step_type"]?.toIntOrNull()).mappingNewType())
            put("link_id", map["link_id"] ?: "")
            put("step_id", map["step_id"] ?: "")
            // A null isSuccess is reported as a successful screenshot.
            put("screenshot_is_success", isSuccess ?: true)
        }.let { SensorsHelper.report("student_screenshot", it) }
    }

    fun reportStepLookBack(map: HashMap<String, String>) {
        // Only the properties added by addCommon are sent; this event has no fields of its own.
        JSONObject().apply { addCommon(this, map) }.let { SensorsHelper.report("LookBack", it) }
    }

    fun reportAiLinkComplete(map: HashMap<String, String>) {
        JSONObject().apply { addCommon(this, map) }.let { SensorsHelper.report("CompleteClick", it) }
    }

    /**
     * IM 在线状态
     */
    fun reportImOnlineStatus(map: HashMap<String, String>, success: Boolean) {
        JSONObject().apply {
            put("success", success)
            put("link_id", map["link_id"] ?: "")
            put("link_name", map["link_name"] ?: "")
            put("step_id", map["step_id"] ?: "")
            put("step_type", map["step_type"]?.toIntOrNull().mappingNewType())
            put("step_name", map["step_name"] ?: "")
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            // Class fields come from the current teacher info, not from the map. They are empty
            // when no teacher info is available.
            put("class_id", CvIMManager.getTeacherInfo()?.classId?.toString() ?: "")
            put("class_name", CvIMManager.getTeacherInfo()?.className ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
        }.let {
            SensorsHelper.report("ImOnlineStatus", it)
        }
    }
}
