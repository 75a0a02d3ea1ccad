package com.melberix.lunar.util.sensors

import cn.melberix.cv.imview.CvIMManager
import com.melberix.cmlog.CMLog
import com.melberix.lunar.compose.screen.main.course.data.CourseTagType
import com.melberix.sensors.SensorsHelper
import org.json.JSONObject

/**
 * Each method sends one event through SensorsHelper.report. Two null rules apply: a parameter
 * written as `?: ""` or `?: false` is always sent, as an empty string or false, while a nullable
 * value passed straight to JSONObject.put removes that key, so the event goes out without it.
 * Every catch rethrows, so any exception from building the properties or from report reaches the
 * caller unchanged.
 */
object SensorsCustomReport {

    fun reportStudyPlanVisit(
        clickFrom: String?,
        is_formulate: Boolean?
    ) {
        try {
            // Both keys are always present. A null clickFrom is sent as "" and a null is_formulate
            // as false.
            SensorsHelper.report("StudyPlanVisit",JSONObject().apply {
                put("click_from", clickFrom ?: "")
                put("is_formulate", is_formulate ?: false)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportStudyPlanClick(
        clickFrom: String?,
        is_formulate: Boolean?
    ) {
        try {
            SensorsHelper.report("StudyPlanClick",JSONObject().apply {
                put("click_from", clickFrom ?: "")
                put("is_formulate", is_formulate ?: false)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportAiGenieVisit(clickFrom: String?) {
        try {
            SensorsHelper.report("AIGenieVisit", JSONObject().apply {
                put("click_from", clickFrom ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportHomepageVisit() {
        // Sent with an empty property object.
        SensorsHelper.report("HomepageVisit", JSONObject())
    }

    fun reportHomepageSectionClick(clickType: String?, clickName: String?) {
        SensorsHelper.report("HomepageSectionClick", JSONObject().apply {
            put("click_type", clickType ?: "")
            put("click_name", clickName ?: "")
        })
    }

    /**
     * Unlike most events here, nothing is defaulted. The optional topic fields default to null, so
     * callers that leave them out send an event without those keys.
     */
    fun reportAiGenieMockClick(clickFrom: String?,clickType: String?,
        topicName: String? = null,
        topicUser: String? = null,
        topicTransferType: String? = null
    ) {
        try {
            SensorsHelper.report("AIGenieMockClick", JSONObject().apply {
                put("click_from", clickFrom)
                put("click_type", clickType)
                put("topic_name", topicName)
                put("topic_user", topicUser)
                put("topic_transfer_type", topicTransferType)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Null arguments leave their keys out rather than sending empty strings.
     */
    fun reportTopicRecommend(clickFrom: String?, topicName: String?,
    topicUser: String?,
    topicTransferType: String?) {
        try {
            SensorsHelper.report("TopicRecommend", JSONObject().apply {
                put("click_from", clickFrom)
                put("topic_name", topicName)
                put("topic_user", topicUser)
                put("topic_transfer_type", topicTransferType)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportAiGenieVoiceClick(voice_status:String) {
        try {
            SensorsHelper.report("AIGenieVoiceClick", JSONObject().apply {
                put("voice_status", voice_status)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * A null map reports nothing at all; the event is skipped, not sent without common properties.
     */
    fun reportImChatExposure(
        map: HashMap<String, String>?,
        editorName: String?,
        is_newframe: Boolean
    ) {
        try {
            map?.let {
                // Keys put in this block replace any key of the same name already in the object
                // from getCommonProperties.
                val commonProperties= getCommonProperties(map).apply {
                    // getTeacherInfo() is read once per key. If it returns null, or has no classId
                    // or className, an empty string is sent.
                    put("class_id", CvIMManager.getTeacherInfo()?.classId?.toString() ?: "")
                    put("class_name", CvIMManager.getTeacherInfo()?.className ?: "")
                    // editorName is not defaulted, so a null name leaves editor_name out.
                    put("editor_name", editorName)
                    put("is_newframe", is_newframe)
                }
                SensorsHelper.report("ImChatExposure", commonProperties)
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * A null map skips the event. Null ids, times or results each leave out their own key.
     */
    fun reportCodeRunResult(
        map: HashMap<String, String>?,
        processId:String?,
        editorName: String?,
        runStartTime: Long?,
        resultReturnTime: Long?,
        runDuration: Long?,
        runResult:String?
    ) {
        try {
            map?.let {
                val commonProperties= getCommonProperties(map).apply {
                    put("process_id", processId)
                    put("editor_name", editorName)
                    put("run_start_time", runStartTime)
                    put("result_return_time", resultReturnTime)
                    put("run_duration", runDuration)
                    put("run_result", runResult)
                }
                SensorsHelper.report("CodeRunResult", commonProperties)
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * A null map skips the event. A null windowShowTime leaves window_show_time out.
     */
    fun reportNextStepWindowShow(
        map: HashMap<String, String>?,
        processId:String?,
        editorName: String?,
        windowShowTime: Long?,
    ) {
        try {
            map?.let {
                val commonProperties= getCommonProperties(map).apply {
                    put("process_id", processId)
                    put("editor_name", editorName)
                    put("window_show_time", windowShowTime)

                }
                SensorsHelper.report("NextStepWindowShow", commonProperties)
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportStudyCentreClick() {
        SensorsHelper.report("StudyCentreClick", JSONObject().apply {  })
    }

    /**
     * Every key is always sent, with null arguments as "".
     */
    fun reportLiveCardClick(live_type: String?, live_status: String?, click_name: String?) {
        try {
            SensorsHelper.report("LiveCardClick", JSONObject().apply {
                put("live_type", live_type ?: "")
                put("live_status", live_status ?: "")
                put("click_name", click_name ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportLiveListClick() {
        SensorsHelper.report("LiveListClick", JSONObject().apply {  })
    }

    fun reportLiveExpandClick(click_status: String?) {
        try {
            SensorsHelper.report("LiveExpandClick", JSONObject().apply {
                put("click_status", click_status ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportCourseQuickNavigationClick() {
        SensorsHelper.report("CourseQuickNavigationClick", JSONObject().apply {  })
    }

    /**
     * Every key is always sent, with null arguments as "".
     */
    fun reportPopVisit(pop_type: String?, course_id: String?, course_name: String?) {
        try {
            SensorsHelper.report("PopVisit", JSONObject().apply {
                put("pop_type", pop_type ?: "")
                put("course_id", course_id ?: "")
                put("course_name", course_name ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportPopClick(pop_type: String?, click_name: String?, course_id: String?, course_name: String?) {
        try {
            SensorsHelper.report("PopClick", JSONObject().apply {
                put("pop_type", pop_type ?: "")
                put("click_name", click_name ?: "")
                put("course_id", course_id ?: "")
                put("course_name", course_name ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportStudyCenterIconClick(click_name: String?) {
        try {
            SensorsHelper.report("StudyCenterIconClick", JSONObject().apply {
                put("click_name", click_name ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Every key is always sent, with null arguments as "".
     */
    fun reportTeacherClick(click_from: String?,term_id:String?,package_id:String?,package_name:String?,click_type:String?) {
        try {
            SensorsHelper.report("TeacherClick", JSONObject().apply {
                put("click_from", click_from ?: "")
                put("term_id", term_id ?: "")
                put("package_id", package_id ?: "")
                put("package_name", package_name ?: "")
                put("click_type", click_type ?: "")

            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportTeacherPopVisit(click_from: String?,pop_type:String?) {
        try {
            SensorsHelper.report("TeacherPopVisit", JSONObject().apply {
                put("click_from", click_from ?: "")
                put("pop_type", pop_type ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Every key is always sent, with null arguments as "".
     */
    fun reportSwitchingCourses(term_id:String?,package_id: String?, package_name: String?,course_form_current:String?,term_status:String?) {
        try {
            SensorsHelper.report("SwitchingCourses", JSONObject().apply {
                put("term_id", term_id ?: "")
                put("package_id", package_id ?: "")
                put("package_name", package_name ?: "")
                put("course_form_current", course_form_current ?: "")
                put("term_status", term_status ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * A null map skips the event. is_key_step is taken from the same map, not from a parameter.
     */
    fun reportCourseVideoResolution(
        map: HashMap<String, String>?,
        resolutionBeforeSwitching: String?,
        resolutionAfterSwitching: String?,
        switchSource:String?,
        isLoad: Boolean?,
        networkBandwidth: Long?,

        ) {
        try {
            map?.let {
                val commonProperties= getCommonProperties(map).apply {

                    // Only the exact strings "true" and "false" become a boolean. "TRUE", "1" or a
                    // missing "key_point" give null, and is_key_step is then left out.
                    put("is_key_step", map["key_point"]?.toBooleanStrictOrNull())
                    put("resolution_before_switching", resolutionBeforeSwitching)
                    put("resolution_after_switching", resolutionAfterSwitching)
                    put("switch_source", switchSource)
                    put("is_load", isLoad)
                    // -1 is not reported as a bandwidth value
                    if (networkBandwidth != -1L) {
                        put("network_bandwidth", networkBandwidth)
                    }


                }
                SensorsHelper.report("CourseVideoResolution", commonProperties)
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * A null map skips the event. A null recommendNumber leaves recommend_number out.
     */
    fun reportSwitchRecommend(map: HashMap<String, String>?, recommendFeedback:String?, recommendNumber:Int?) {
        try {
            map?.let {
                val commonProperties= getCommonProperties(map).apply {

                    put("recommend_feedback", recommendFeedback)
                    put("recommend_number", recommendNumber)
                }
                SensorsHelper.report("SwitchRecommend", commonProperties)
            }
        } catch (e: Throwable) {
            throw e
        }
    }


    fun reportCoursePackageListCardClick(
        termId: Long,
        packageId: Long,
        packageName: String,
        tagType: Int,
        orderStatus: String,
        termStatus: String
    ) {
        try {
            SensorsHelper.report("CoursePackageListCardClick", JSONObject().apply {
                // The ids are sent as strings, so 123L becomes "123". This matches the string ids
                // that other events send.
                put("term_id", termId.toString())
                put("package_id", packageId.toString())
                put("package_name", packageName)
                put("order_status", orderStatus)
                put("term_status", termStatus)
                // A tagType that matches no CourseTagType entry gives null, so course_form_current
                // is left out. If several entries share a type, the first in declaration order
                // wins.
                put("course_form_current", CourseTagType.entries.firstOrNull { it.type == tagType }?.tagName)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportCoursePackageListFilterClick(filterType: String) {
        try {
            SensorsHelper.report("CoursePackageListFilterClick", JSONObject().apply {
                put("FilterType", filterType)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportCourseCardClick(
        pageFrom: String?,
        courseId: String?,
        packageId: String?,
        packageName: String?,
        courseName: String?,
        courseTag: String?,
        courseCompletionStatus: String?,
        lockedState: String?,
        lastLearning: Boolean?,
        liveStatusNum: Int?
    ) {
        try {
            SensorsHelper.report("CourseCardClick", JSONObject().apply {
                put("page_from", pageFrom)
                put("course_id", courseId)
                put("package_id", packageId)
                put("package_name", packageName)
                put("course_name", courseName)
                put("course_tag", courseTag)
                put("course_completion_status", courseCompletionStatus)
                put("locked_state", lockedState)
                put("last_learning", lastLearning)
                // A liveStatusNum with no matching entry, such as null or an unknown number, falls
                // back to LIVE_OTHER's text instead of leaving the key out.
                put(
                    "live_status",
                    CourseCardClickEvent.LiveStatus.entries.find { it.statusNum == liveStatusNum }?.text ?: CourseCardClickEvent.LiveStatus.LIVE_OTHER.text
                )
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * The caller picks both the event name and the key of the state property. The value is only
     * ever "on" or "off".
     */
    fun reportEyeProtectUsageState(eventName: String, page: String, stateKey: String, isOn: Boolean) {
        try {
            SensorsHelper.report(eventName, JSONObject().apply {
                put("page", page)
                put(stateKey, if (isOn) "on" else "off")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Logs to CMLog and to Sensors with different null handling. A null isSuccess becomes the text
     * "null" in the CMLog index but is left out of the Sensors event. code and msg are added to
     * either one only when they are non-null.
     */
    fun reportX5SdkInitResult(isSuccess: Boolean? = null, code: Int? = null, msg: String? = null) {
        try {
            val map = CMLog.createCustomLog().apply {
                addIndex("isSuccess", isSuccess.toString())
                code?.let { addIndex("code", it.toString()) }
                msg?.let { addIndex("msg", it) }
                // The CMLog entry is committed before the Sensors report, so it is kept even if
                // the report throws.
                commitLog("X5Init")
            }
            SensorsHelper.report("X5Init", JSONObject().apply {
                put("isSuccess", isSuccess)
                code?.let { put("code", it) }
                msg?.let { put("msg", it) }
            })
        } catch (e: Throwable) {
            throw e
        }
    }


    /**
     * map must not be null here, unlike the other map-based events. Missing entries are sent as
     * "". A null click_source is left out.
     */
    fun reportPlayerDuringClass(
        map: HashMap<String, String>,
        is_key_step: Boolean,
        click_source: String?
    ) {
        try {
            SensorsHelper.report("PlayerDuringClass", JSONObject().apply {
                put("package_id", map["package_id"] ?: "")
                put("package_name", map["package_name"] ?: "")
                put("term_id", map["term_id"] ?: "")
                put("term_name", map["term_name"] ?: "")
                put("course_id", map["course_id"] ?: "")
                put("course_name", map["course_name"] ?: "")
                put("link_id", map["link_id"] ?: "")
                put("link_name", map["link_name"] ?: "")
                put("step_id", map["step_id"] ?: "")
                put("step_name", map["step_name"] ?: "")
                put("is_key_step", is_key_step)
                put("click_source", click_source)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * No value is defaulted; every null argument leaves its key out. xbIsCorrect = null therefore
     * omits xb_is_correct instead of sending false.
     */
    fun reportKnWorkCollect(
       packageId:String?,
        termId:String?,
        classId:String?,
        packageName:String?,
        courseId:String?,
        courseName:String?,
        courseFramework:String?,
        stepName:String?,
        stepId:String?,
        sourceId:String?,
        triggerCause:String?,
        questionContent:String?,
        collectTime:String?,
        worksUrl:String?,
        xbIsCorrect:Boolean?
    ) {
        try {
            SensorsHelper.report("KnWorkCollect", JSONObject().apply {
                put("package_id", packageId)
                put("term_id", termId)
                put("class_id", classId)
                put("package_name", packageName)
                put("course_id", courseId)
                put("course_name", courseName)
                put("course_framework", courseFramework)
                put("step_name", stepName)
                put("step_id", stepId)
                put("trigger_cause", triggerCause)
                put("question_content", questionContent)
                put("collect_time", collectTime)
                put("source_id", sourceId)
                put("works_url", worksUrl)
                put("xb_is_correct", xbIsCorrect)
            })
        } catch (e: Throwable) {
            throw e
        }
    }


    /**
     * Every value is passed to put as it is, so each null argument leaves its key out.
     */
    fun reportPythonWorkCollect(
        packageId:String?,
        packageName:String?,
        termId:String?,
        termName:String?,
        classId:String?,
        className:String?,
        courseId:String?,
        courseName:String?,
        linkId:String?,
        linkName: String?,
        stepId: String?,
        stepName: String?,
        stepType: Int?,
        messageId: String?,
        studentId: String?,
        teacherId: String?,
        teacherName: String?,
        triggerCause: String?,
        questionContent: String?,
        collectTime: String?,
        codeSnapshot: String?,
        worksElapsedTime: Double?,
        isScreenshot: Boolean,
        workId: String?,
        isCodeCorrect: Boolean?,
        isScreenshotTimeout: Boolean?,
        screenshotUrl: String?,
        screenshotElapsedTime: Double?,
    ) {
        try {
            SensorsHelper.report("PythonWorkCollect", JSONObject().apply {
                put("package_id", packageId)
                put("package_name", packageName)
                put("term_id", termId)
                put("term_name", termName)
                put("class_id", classId)
                put("class_name", className)
                put("course_id", courseId)
                put("course_name", courseName)
                put("link_id", linkId)
                put("link_name", linkName)
                put("step_id", stepId)
                put("step_name", stepName)
                put("step_type", stepType)
                put("message_id", messageId)
                put("student_id", studentId)
                put("teacher_id", teacherId)
                put("teacher_name", teacherName)
                put("trigger_cause", triggerCause)
                put("question_content", questionContent)
                put("collect_time", collectTime)
                put("code_snapshot", codeSnapshot)
                // An elapsed time that is NaN or infinite makes JSONObject.put throw, and that
                // exception reaches the caller.
                put("works_elapsed_time", worksElapsedTime)
                put("workId", workId)
                put("is_code_correct", isCodeCorrect)
                put("screenshot_url", screenshotUrl)
                put("screenshot_elapsed_time", screenshotElapsedTime)

            })
        } catch (e: Throwable) {
            throw e
        }
    }


    /**
     * Null arguments leave their keys out of the event.
     */
    fun reportRunResult(
        packageName:String?,
        packageId:String?,
        termName:String?,
        termId:String?,
        courseName:String?,
        courseId:String?,
        linkName:String?,
        linkId:String?,
        stepName:String?,
        stepId:String?,
        workId:String?,
        editorName:String?
    ) {
        try {
            SensorsHelper.report("RunResultReport", JSONObject().apply {
                put("package_name", packageName)
                put("package_id", packageId)
                put("term_name", termName)
                put("term_id", termId)
                put("course_name", courseName)
                put("course_id", courseId)
                put("link_name", linkName)
                put("link_id", linkId)
                put("step_name", stepName)
                put("step_id", stepId)
                put("work_id", workId)
                put("editor_name", editorName)

            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Null arguments leave their keys out of the event.
     */
    fun reportContinueLearn(
        packageId: String?,
        packageName: String?,
        termId: String?,
        termName: String?,
        classId: String?,
        className: String?,
        courseId: String?,
        courseName: String?,
        stepId: String?,
        stepName: String?,
        stepType: String?,
        studentId: String?,
    ) {
        try {
            SensorsHelper.report("continue_learn", JSONObject().apply {
                put("package_id", packageId)
                put("package_name", packageName)
                put("term_id", termId)
                put("term_name", termName)
                put("class_id", classId)
                put("class_name", className)
                put("course_id", courseId)
                put("course_name", courseName)
                put("step_id", stepId)
                put("step_name", stepName)
                put("step_type", stepType)
                put("student_id", studentId)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

}
