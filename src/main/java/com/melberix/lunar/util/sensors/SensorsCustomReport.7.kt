package com.melberix.lunar.util.sensors

import cn.melberix.cv.imview.CvIMManager
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.sensors.SensorsHelper
import java.util.HashMap
import org.json.JSONObject

/**
 * Builds one property set per analytics event and passes it to SensorsHelper.report under a fixed
 * event name. With org.json, putting a null value removes the key, so a nullable argument that is
 * null leaves its field out instead of sending JSON null.
 */
class SensorsCustomReport {
    fun workCreate(work_id: String, work_source: String, work_type: String, work_name: String, isSuccess: Boolean, fail_reason: String) {
    }

    fun reportSourceEggClickToFinish(
        termId: Long,
        packageId: Long,
        courseId: Long,
        packageName: String,
        inclassEggId: Long?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("package_id", packageId)
        jsonObject.put("package_name", packageName)
        jsonObject.put("term_id", termId)
        jsonObject.put("course_id", courseId)
        // When inclassEggId is null, inclass_egg_id is absent from the event. The three ids above
        // are non-null and always go out as numbers.
        jsonObject.put("inclass_egg_id", inclassEggId)
        SensorsHelper.report("EasterEggToFinish", jsonObject)
    }

    fun reportSourceEggClick(
        termId: Long,
        packageId: Long,
        courseId: Long?,
        packageName: String,
        inclassEggId: Long?,
        eggLocation: String,
        eggState: Int?
    ) {
        // 彩蛋状态：0 未解锁，1/2 已解锁未领取，3 已领取
        val eggStateName = when (eggState) {
            0 -> "未解锁"
            1, 2 -> "已解锁未领取"
            3 -> "已领取"
            else -> "null"
        }
        val jsonObject = JSONObject()
        jsonObject.put("package_id", packageId)
        jsonObject.put("package_name", packageName)
        jsonObject.put("term_id", termId)
        // When courseId is null, course_id is omitted. Every other field in this event is always
        // present.
        jsonObject.put("course_id", courseId)
        jsonObject.put("inclass_egg_id", inclassEggId)
        jsonObject.put("click_package_card_egg_location", eggLocation)
        // eggStateName is never null. An unknown or null eggState is sent as the text "null", so
        // this key always appears.
        jsonObject.put("click_package_card_egg_states", eggStateName)
        SensorsHelper.report("EasterEggClick", jsonObject)
    }

    fun reportGoToNextStep(
        attrs: HashMap<String, String>,
        is_key_step: Boolean?,
        click_source: String?,
        is_jump: Boolean?
    ) {
        // The ten attrs fields fall back to "", so these keys are always sent even if attrs lacks
        // them. The three nullable flags below are dropped when null.
        val jsonObject = JSONObject()
        jsonObject.put("package_id", attrs["package_id"] ?: "")
        jsonObject.put("package_name", attrs["package_name"] ?: "")
        jsonObject.put("term_id", attrs["term_id"] ?: "")
        jsonObject.put("term_name", attrs["term_name"] ?: "")
        jsonObject.put("course_id", attrs["course_id"] ?: "")
        jsonObject.put("course_name", attrs["course_name"] ?: "")
        jsonObject.put("link_id", attrs["link_id"] ?: "")
        jsonObject.put("link_name", attrs["link_name"] ?: "")
        jsonObject.put("step_id", attrs["step_id"] ?: "")
        jsonObject.put("step_name", attrs["step_name"] ?: "")
        jsonObject.put("is_key_step", is_key_step) //  是否为重点关注步骤
        jsonObject.put("click_source", click_source) //  点击来源
        jsonObject.put("is_jump", is_jump) //  是否为跳过该步骤
        SensorsHelper.report("GoToNextStep", jsonObject)
    }





    fun reportAgreeScreenShare(callType: Int, attrs: HashMap<String, String>) {
        // Starts from getCommonProperties(attrs). The puts below overwrite any key of the same
        // name from that base. Each teacher field falls back to "" when teacherInfo or the field
        // is null, so the keys always appear. classId is sent as a string.
        val jsonObject1 = getCommonProperties(attrs)
        jsonObject1.put("call_type", callType)
        jsonObject1.put("class_id", CvIMManager.teacherInfo?.classId?.toString() ?: "")
        jsonObject1.put("class_name", CvIMManager.teacherInfo?.className ?: "")
        jsonObject1.put("teacher_id", CvIMManager.teacherInfo?.teacherId ?: "")
        jsonObject1.put("teacher_name", CvIMManager.teacherInfo?.name ?: "")
        SensorsHelper.report("stu_agree_share_screen", jsonObject1)
    }

    /**
     * Same fields as reportAgreeScreenShare. Only the event name differs.
     */
    fun reportRejectScreenShare(call_type: Int, attrs: HashMap<String, String>) {
        val jsonObject1 = getCommonProperties(attrs)
        jsonObject1.put("call_type", call_type)
        jsonObject1.put("class_id", CvIMManager.teacherInfo?.classId?.toString() ?: "")
        jsonObject1.put("class_name", CvIMManager.teacherInfo?.className ?: "")
        jsonObject1.put("teacher_id", CvIMManager.teacherInfo?.teacherId ?: "")
        jsonObject1.put("teacher_name", CvIMManager.teacherInfo?.name ?: "")
        SensorsHelper.report("stu_reject_share_screen", jsonObject1)
    }

    /**
     * The screenshot events carry no call_type. Otherwise they match the screen-share events.
     */
    fun reportAgreeScreenShot(attrs: HashMap<String, String>) {
        val jsonObject1 = getCommonProperties(attrs)
        jsonObject1.put("class_id", CvIMManager.teacherInfo?.classId?.toString() ?: "")
        jsonObject1.put("class_name", CvIMManager.teacherInfo?.className ?: "")
        jsonObject1.put("teacher_id", CvIMManager.teacherInfo?.teacherId ?: "")
        jsonObject1.put("teacher_name", CvIMManager.teacherInfo?.name ?: "")
        SensorsHelper.report("cut_screen_stu_agree", jsonObject1)
    }

    fun reportRejectScreenShot(attrs: HashMap<String, String>) {
        val jsonObject1 = getCommonProperties(attrs)
        jsonObject1.put("class_id", CvIMManager.teacherInfo?.classId?.toString() ?: "")
        jsonObject1.put("class_name", CvIMManager.teacherInfo?.className ?: "")
        jsonObject1.put("teacher_id", CvIMManager.teacherInfo?.teacherId ?: "")
        jsonObject1.put("teacher_name", CvIMManager.teacherInfo?.name ?: "")
        SensorsHelper.report("cut_screen_stu_reject", jsonObject1)
    }

    fun reportHomeworkVideoRecordComplete(
        packageName: String?,
        packageId: String?,
        termName: String?,
        termId: String?,
        courseName: String?,
        courseId: String?,
        linkName: String?,
        linkId: String?,
        programTools: String?,
        completeType: String?,
        isDurationIntercepted: Boolean
    ) {
        // Any null argument leaves its key out. The one exception is is_duration_intercepted,
        // which is non-null and always sent.
        val jsonObject = JSONObject()
        jsonObject.put("package_name", packageName)
        jsonObject.put("package_id", packageId)
        jsonObject.put("term_name", termName)
        jsonObject.put("term_id", termId)
        jsonObject.put("course_name", courseName)
        jsonObject.put("course_id", courseId)
        jsonObject.put("link_name", linkName)
        jsonObject.put("link_id", linkId)
        jsonObject.put("program_tools", programTools)
        jsonObject.put("complete_type", completeType) // [ 手动触发, 达到时长限制 ]
        jsonObject.put("is_duration_intercepted", isDurationIntercepted) // 是否拦截了时长限制
        SensorsHelper.report("HomeworkVideoRecordComplete", jsonObject)
    }

    //自动补充包名、链路等参数
    fun reportHomeworkVideoRecordComplete(
        courseId: Long?,
        linkId: Long?,
        programTools: String?,
        isTimeLimitReached: Boolean,
        isDurationIntercepted: Boolean
    ) {
        // Either cache lookup may return null. Every field derived from it is then null and
        // omitted, but the event is still reported. Ids are sent as strings, for example courseId
        // 123 becomes "123".
        val courseInfoData = CourseDataCache.getCourseInfo(courseId)
        val staticLinkItem = CourseDataCache.getStaticLink(courseId, linkId)
        // complete_type is derived from the flag: true gives "达到时长限制", false gives "手动触发". These
        // are the two values listed beside complete_type above.
        return reportHomeworkVideoRecordComplete(
            courseInfoData?.packageName,
            courseInfoData?.packageId?.toString(),
            courseInfoData?.termName,
            courseInfoData?.termId?.toString(),
            courseInfoData?.courseName,
            courseInfoData?.courseId?.toString(),
            staticLinkItem?.name,
            staticLinkItem?.id?.toString(),
            programTools,
            if (isTimeLimitReached) "达到时长限制" else "手动触发",
            isDurationIntercepted
        )
    }

    fun reportHomeworkVideoCamera(
        packageName: String?,
        packageId: String?,
        termName: String?,
        termId: String?,
        courseName: String?,
        courseId: String?,
        linkName: String?,
        linkId: String?,
        programTools: String?,
        closeReason: String?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("package_name", packageName)
        jsonObject.put("package_id", packageId)
        jsonObject.put("term_name", termName)
        jsonObject.put("term_id", termId)
        jsonObject.put("course_name", courseName)
        jsonObject.put("course_id", courseId)
        jsonObject.put("link_name", linkName)
        jsonObject.put("link_id", linkId)
        jsonObject.put("program_tools", programTools)
        jsonObject.put("close_reason", closeReason)
        SensorsHelper.report("HomeworkVideoCamera", jsonObject)
    }

    //自动补充包名、链路等参数
    fun reportHomeworkVideoCamera(
        courseId: Long?,
        linkId: Long?,
        programTools: String?,
        closeReason: String?
    ) {
        // Same cache fill as the record-complete overload. A lookup miss drops the derived fields
        // rather than skipping the event.
        val courseInfoData = CourseDataCache.getCourseInfo(courseId)
        val staticLinkItem = CourseDataCache.getStaticLink(courseId, linkId)
        return reportHomeworkVideoCamera(
            courseInfoData?.packageName,
            courseInfoData?.packageId?.toString(),
            courseInfoData?.termName,
            courseInfoData?.termId?.toString(),
            courseInfoData?.courseName,
            courseInfoData?.courseId?.toString(),
            staticLinkItem?.name,
            staticLinkItem?.id?.toString(),
            programTools,
            closeReason
        )
    }

    fun reportHomeworkVideoGuidanceClick(
        packageName: String?,
        packageId: String?,
        termId: String?,
        courseName: String?,
        courseId: String?,
        linkName: String?,
        linkId: String?,
        guidePercent: Int,
        guideClickType: String,
        guideClickStage: String
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("package_name", packageName)
        jsonObject.put("package_id", packageId)
        jsonObject.put("term_id", termId)
        jsonObject.put("course_name", courseName)
        jsonObject.put("course_id", courseId)
        jsonObject.put("link_name", linkName)
        jsonObject.put("link_id", linkId)
        jsonObject.put("guide_percent", guidePercent) //  引导流程百分比
        jsonObject.put("guide_click_type", guideClickType)// 引导点击类型
        jsonObject.put("guide_click_stage", guideClickStage)// 引导触发阶段
        SensorsHelper.report("HomeworkVideoGuidanceClick", jsonObject)
    }

    //自动补充包名、链路等参数
    fun reportHomeworkVideoGuidanceClick(
        courseId: Long?,
        linkId: Long?,
        guidePercent: Int,
        guideClickType: String,
        guideClickStage: String
    ) {
        // This event has no term_name, because the full overload takes no such parameter.
        val courseInfoData = CourseDataCache.getCourseInfo(courseId)
        val staticLinkItem = CourseDataCache.getStaticLink(courseId, linkId)
        return reportHomeworkVideoGuidanceClick(
            courseInfoData?.packageName,
            courseInfoData?.packageId?.toString(),
            courseInfoData?.termId?.toString(),
            courseInfoData?.courseName,
            courseInfoData?.courseId?.toString(),
            staticLinkItem?.name,
            staticLinkItem?.id?.toString(),
            guidePercent,
            guideClickType,
            guideClickStage
        )

    }

    //自动补充包名、链路等参数
    fun reportHomeworkVideoGuidanceBtnClick(courseId: Long?, linkId: Long?) {
        // Builds the same cache-derived fields as the guidance-click event, with no extra
        // properties. Ids are sent as strings.
        val courseInfoData = CourseDataCache.getCourseInfo(courseId)
        val staticLinkItem = CourseDataCache.getStaticLink(courseId, linkId)
        val jsonObject = JSONObject()
        jsonObject.put("package_name", courseInfoData?.packageName)
        jsonObject.put("package_id", courseInfoData?.packageId?.toString())
        jsonObject.put("term_id", courseInfoData?.termId?.toString())
        jsonObject.put("course_name", courseInfoData?.courseName)
        jsonObject.put("course_id", courseInfoData?.courseId?.toString())
        jsonObject.put("link_name", staticLinkItem?.name)
        jsonObject.put("link_id", staticLinkItem?.id?.toString())
        SensorsHelper.report("HomeworkVideoGuidanceBtnClick", jsonObject)
    }


    fun reportHomeworkVideoGuidanceError(
        courseId: Long?,
        linkId: Long?,
        guideErrorResource: String
    ) {
        // Same cache-derived fields as the guidance button click, plus guide_error_resource, which
        // is non-null and always present.
        val courseInfoData = CourseDataCache.getCourseInfo(courseId)
        val staticLinkItem = CourseDataCache.getStaticLink(courseId, linkId)
        val jsonObject = JSONObject()
        jsonObject.put("package_name", courseInfoData?.packageName)
        jsonObject.put("package_id", courseInfoData?.packageId?.toString())
        jsonObject.put("term_id", courseInfoData?.termId?.toString())
        jsonObject.put("course_name", courseInfoData?.courseName)
        jsonObject.put("course_id", courseInfoData?.courseId?.toString())
        jsonObject.put("link_name", staticLinkItem?.name)
        jsonObject.put("link_id", staticLinkItem?.id?.toString())
        jsonObject.put("guide_error_resource", guideErrorResource)
        SensorsHelper.report("HomeworkVideoGuidanceError", jsonObject)

    }

    fun reportHomeworkVideoUpload(
        packageId: Long?,
        packageName: String?,
        termId: Long?,
        termName: String?,
        courseId: Long?,
        courseName: String?,
        linkId: Long?,
        linkName: String?,
        videoMethod: String?,
        programTools: String?,
        fileSize: Long?,
        videoDuration: Long?,
        uploadResult: String?,
        uploadFailReason: String?,
        uploadTime: Long?
    ) {
        // Null handling is mixed. package_id, term_id and term_name are omitted when null. Every
        // other field falls back to "", so a numeric field such as file_size arrives either as a
        // number or as an empty string.
        val jsonObject = JSONObject()

        jsonObject.put("package_id", packageId)
        jsonObject.put("package_name", packageName ?: "")
        jsonObject.put("term_id", termId)
        jsonObject.put("term_name", termName)
        jsonObject.put("course_id", courseId ?: "")
        jsonObject.put("course_name", courseName ?: "")
        jsonObject.put("link_id", linkId ?: "")
        jsonObject.put("link_name", linkName ?: "")
        jsonObject.put("video_method", videoMethod ?: "")
        jsonObject.put("program_tools", programTools ?: "")
        jsonObject.put("file_size", fileSize ?: "")
        jsonObject.put("video_duration", videoDuration ?: "")
        jsonObject.put("upload_result", uploadResult ?: "")
        jsonObject.put("upload_fail_reason", uploadFailReason ?: "")
        jsonObject.put("upload_time", uploadTime ?: "")
        SensorsHelper.report("HomeworkVideoUpload", jsonObject)
    }

    //自动补充包名等参数
    fun reportSimpleHomeworkVideoUpload(
        courseId: Long?,
        linkId: Long?,
        videoMethod: String?,
        programTools: String?,
        fileSize: Long?,
        videoDuration: Long?,
        uploadResult: String?,
        uploadFailReason: String?,
        uploadTime: Long?
    ) {
        val courseInfoData = CourseDataCache.getCourseInfo(courseId)
        val staticLinkItem = CourseDataCache.getStaticLink(courseId, linkId)
        // Unlike the other filling overloads, this one passes ids as Long. They are therefore sent
        // as numbers, not strings. A cache miss still leaves course_id and link_id as "".
        return reportHomeworkVideoUpload(
            courseInfoData?.packageId,
            courseInfoData?.packageName,
            courseInfoData?.termId,
            courseInfoData?.termName,
            courseInfoData?.courseId,
            courseInfoData?.courseName,
            staticLinkItem?.id,
            staticLinkItem?.name,
            videoMethod,
            programTools,
            fileSize,
            videoDuration,
            uploadResult,
            uploadFailReason,
            uploadTime
        )
    }

    companion object {
        @JvmStatic
        fun reportTabClick(tabName: String) {
            val jsonObject = JSONObject()
            jsonObject.put("tab_name", tabName)
            SensorsHelper.report("TabClick", jsonObject)
        }
    }

}
