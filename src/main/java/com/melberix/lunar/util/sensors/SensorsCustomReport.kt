/*
 * Builds analytics events for the learning app and hands each one to SensorsHelper.report as an
 * event name plus a JSONObject of properties. Most public methods follow the same path: gather
 * their arguments, a step map of string attributes, cached course data or the teacher info held by
 * CvIMManager, write them into a fresh JSONObject, then report it once. The shared builders
 * addCommon, getCommonProperties and getNewCommonProperties fill the common package, term, course,
 * link and step fields, so any key a caller writes after them replaces the shared value. With
 * org.json, putting a null value leaves that key out, which is why many fields fall back to empty
 * strings, -1 or false when they must always be present. The object keeps no mutable state of its
 * own; outside state it reads includes CvIMManager teacher info, CourseDataCache, permission
 * state, the current time and the user id from MelbeRixHelper.
 */
package com.melberix.lunar.util.sensors

import cn.melberix.cv.imview.CvIMManager
import com.melberix.sensors.SensorsHelper
import com.melberix.utils.util.CuPermissionUtils
import com.prinetia.xzz.utils.DateFormats
import org.json.JSONException
import org.json.JSONObject
import android.content.Context
import com.melberix.lunar.assist.bean.CourseInfo
import com.melberix.lunar.bean.CoursePlayTimeBean
import com.melberix.lunar.bean.InteractCoursePlayTimeBean
import com.melberix.lunar.bean.course.CoursePlayLength
import java.util.HashMap
import cn.melberix.cv.imview.helper.SensorTracker
import com.melberix.lunar.coursemodule.utils.mappingNewType
import com.melberix.lunar.homecourse.bean.response.CoursePackageResponse
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SystemUtil
import com.melberix.utils.util.CuTimeUtils
import org.json.JSONArray
import com.melberix.lunar.util.AIChatUtil
import com.melberix.cmlog.CMLog
import com.melberix.lunar.compose.screen.main.course.data.CourseTagType
import com.melberix.lunar.bean.course.CourseDataCache

/**
 * 神策自定义事件上报方法类，在此类添加的方法需要覆盖写入完备的注释，注释需要包含神策后台
 * 定义的事件名称与属性（被定义为公共属性的无需在此写注释）
 */
object SensorsCustomReport {
    /**
     * 登录页面注册普通用户按钮点击
     * 事件EventCode: LoginButtonClick
     */
    fun loginButtonClick() {
        // The event carries no properties of its own, so an empty JSONObject is sent under
        // LoginButtonClick.
        val sensorsData = JSONObject()
        SensorsHelper.report("LoginButtonClick", sensorsData)
    }

    /**
     * 营销入口点击
     * 事件EventCode：MktClick
     *
     * @param pageName      页面名称
     * @param mktType       入口类别
     * @param mktId         内容id
     * @param mktName       内容名称
     * @param contentUrl    跳转链接
     * @param clickType     点击类别
     * @param addedTime     消息的接收时间（秒）
     */
    fun mktClick(
        pageName: String?,
        mktType: String?,
        mktId: String?,
        mktName: String?,
        contentUrl: String?,
        clickType: String?,
        addedTime: String?
    ) {
        // page_name, mkt_type and click_type are put as given, so a null one is left out of the
        // event, while mkt_id, mkt_name and content_url fall back to an empty string and are
        // always present.
        val mktEvent = JSONObject().apply {
            put("page_name", pageName)
            put("mkt_type", mktType)
            put("mkt_id", mktId ?: "")
            put("mkt_name", mktName ?: "")
            put("content_url", contentUrl ?: "")
            put("click_type", clickType)
        }
        // added_time is written only when addedTime parses as a Long greater than zero; the
        // seconds are multiplied by 1000 before DateFormats.formatYmdHms, so "30" is passed as
        // 30000 ms, while null, "abc" or "0" leave the key out.
        addedTime?.toLongOrNull()?.takeIf { it > 0 }?.let {
            mktEvent.put("added_time", DateFormats.formatYmdHms(it.times(1000)))
        }
        SensorsHelper.report("MktClick", mktEvent)
    }

    /**
     * 课程访问
     * 事件EventCode: CourseVisit
     *
     * @param pageFrom          页面来源
     * @param termId            分册 ID
     * @param packageId         分包 ID
     * @param packageName       分包名称
     * @param chapterSort       章节序号
     * @param chapterName       章节名称
     * @param courseId          课程 ID
     * @param courseSort        课序号
     * @param courseName        课程名称
     * @param startTime         开始时间（秒）
     */
    fun courseVisit(
        pageFrom: String?,
        termId: String?,
        packageId: String?,
        packageName: String?,
        chapterSort: String?,
        chapterName: String?,
        courseId: String?,
        courseSort: String?,
        courseName: String?,
        startTime: Long
    ) {
        // The string ids and names are put as given, so a null one drops its key; the two sort
        // numbers are parsed to Int and fall back to 0, so "3" reports 3 while null or "3a" report
        // 0 rather than disappearing.
        val mktEvent = JSONObject().apply {
            put("page_from", pageFrom)
            put("term_id", termId)
            put("package_id", packageId)
            put("package_name", packageName)
            put("chapter_sort", chapterSort?.toIntOrNull() ?: 0)
            put("chapter_name", chapterName)
            put("course_id", courseId)
            put("course_sort", courseSort?.toIntOrNull() ?: 0)
            put("course_name", courseName)
            // startTime is in seconds and is multiplied by 1000 before formatting, so 90 is passed
            // as 90000 ms; unlike added_time in mktClick there is no check for zero or negative
            // values, so every call carries start_time.
            put("start_time", DateFormats.formatYmdHms(startTime.times(1000)))
            // Camera and microphone flags are read from CuPermissionUtils at the moment of
            // reporting, not passed in by the caller, so they reflect the permission state when
            // the visit is logged.
            put("is_camera_open", CuPermissionUtils.isGranted("android.permission.CAMERA"))
            put(
                "is_microphone_open",
                CuPermissionUtils.isGranted("android.permission.RECORD_AUDIO")
            )
        }
        SensorsHelper.report("CourseVisit", mktEvent)
    }

    /**
     * 课程访问
     * 事件EventCode: CourseVisit
     *
     * @param pageFrom          页面来源
     */
    fun courseVisit(pageFrom: String?) {
        // Shares the CourseVisit event name with the ten-argument overload but carries only
        // page_from; with a null pageFrom the event goes out with an empty property object.
        val mktEvent = JSONObject().apply {
            put("page_from", pageFrom)
        }
        SensorsHelper.report("CourseVisit", mktEvent)
    }

    /**
     * 课程环节访问
     * 事件EventCode: CourseLinkVisit
     *
     * @param term_id           分册 ID
     * @param package_id        分包 ID
     * @param package_name      分包名称
     * @param course_id         课程 ID
     * @param course_name       课程名称
     * @param courseSort        课序号
     * @param link_id           课程环节 ID
     * @param link_name         课程环节名称
     * @param isComplete        是否完成
     */
    fun courseLinkVisit(
        term_id: String, package_id: String, package_name: String,
        course_id: String, course_name: String, courseSort: String?,
        link_id: String, link_name: String, isComplete: Boolean?
    ) {
        // All id and name arguments are non-null strings and are always written; only the sort
        // number and completion flag can be missing.
        val mktEvent = JSONObject().apply {
            put("term_id", term_id)
            put("package_id", package_id)
            put("package_name", package_name)
            put("course_id", course_id)
            put("course_name", course_name)
            // course_sort is parsed with toIntOrNull and, unlike courseVisit, has no 0 fallback,
            // so a missing or non-numeric sort leaves the key out; a null isComplete is likewise
            // left out.
            put("course_sort", courseSort?.toIntOrNull())
            put("link_id", link_id)
            put("link_name", link_name)
            put("is_complete", isComplete)
        }
        SensorsHelper.report("CourseLinkVisit", mktEvent)
    }

    /**
     * 课程环节完成
     * 事件EventCode: CourseLinkComplete
     *
     * @param term_id           分册 ID
     * @param package_id        分包 ID
     * @param package_name      分包名称
     * @param course_id         课程 ID
     * @param course_name       课程名称
     * @param link_id           课程环节 ID
     * @param link_name         课程环节名称
     * @param duration          课程环节完成耗时（毫秒）
     * @param is_complete       是否完成
     */
    fun courseLinkComplete(
        term_id: String, package_id: String, package_name: String,
        course_id: String, course_name: String,
        link_id: String, link_name: String, duration: Long?, is_complete: String
    ) {
        val mktEvent = JSONObject().apply {
            put("term_id", term_id)
            put("package_id", package_id)
            put("package_name", package_name)
            put("course_id", course_id)
            put("course_name", course_name)
            put("link_id", link_id)
            put("link_name", link_name)
            // is_complete is a string converted with toBooleanStrictOrNull, which accepts only
            // exactly "true" or "false"; "True", "1" or "" give null, so the key is left out of
            // the event.
            put("is_complete", is_complete.toBooleanStrictOrNull())
            // duration arrives in milliseconds and is divided by 1000 with Long division, which
            // truncates: 2599 ms reports 2, 999 ms reports 0, and a null duration leaves the key
            // out.
            put("duration", duration?.div(1000))
        }
        SensorsHelper.report("CourseLinkComplete", mktEvent)
    }

    /**
     * 课程环节完成
     * 事件EventCode: CourseLinkComplete
     *
     * @param linkVisitTime     学生学习环节访问的参数
     * @param duration          课程环节完成耗时（毫秒）
     */
    fun courseLinkComplete(linkVisitTime: HashMap<String, String>?, duration: Long?) {
        // Each field is looked up by its snake_case key; a null map or a missing key becomes an
        // empty string, so the non-null parameters of the overload are always satisfied.
        val termId = linkVisitTime?.get("term_id") ?: ""
        val packageId = linkVisitTime?.get("package_id") ?: ""
        val packageName = linkVisitTime?.get("package_name") ?: ""
        val courseId = linkVisitTime?.get("course_id") ?: ""
        val courseName = linkVisitTime?.get("course_name") ?: ""
        val linkId = linkVisitTime?.get("link_id") ?: ""
        val linkName = linkVisitTime?.get("link_name") ?: ""
        // A missing is_complete becomes "", which the overload turns into null through
        // toBooleanStrictOrNull and so omits from the event.
        val isComplete = linkVisitTime?.get("is_complete") ?: ""
        // Delegates to the explicit-argument overload, so the millisecond to second conversion of
        // duration happens there, once.
        courseLinkComplete(
            termId,
            packageId,
            packageName,
            courseId,
            courseName,
            linkId,
            linkName,
            duration,
            isComplete
        )
    }

    /**
     * 广告点击：首页Banner点击
     * 事件EventCode：AdClick
     *
     * @param map 事件属性
     */
    fun adClick(map: Map<String, Any?>?) {
        // A null map sends nothing at all; an empty map still sends AdClick with no properties.
        if (map != null) {
            val adClick = JSONObject()
            // Entries are copied as the map iterates them; an entry whose value is null is left
            // out of the event rather than sent as null.
            map.forEach {
                adClick.put(it.key, it.value)
            }
            SensorsHelper.report("AdClick", adClick)
        }
    }

    /**
     * 广告展现：首页Banner展现
     * 事件EventCode：AdVisit
     *
     * @param map 事件属性
     */
    fun adVisit(map: Map<String, Any?>?) {
        // Same rules as adClick: a null map sends nothing, an empty map sends an empty AdVisit,
        // and null values drop their keys.
        if (map != null) {
            val adVisit = JSONObject()
            map.forEach {
                adVisit.put(it.key, it.value)
            }
            SensorsHelper.report("AdVisit", adVisit)
        }
    }

    /**
     * 公共方法
     *
     * @param eventName  事件名
     * @param eventParam 事件参数
     */
    fun reportCommonEvent(eventName: String, eventParam: HashMap<String, String>?) {
        val attributes = JSONObject()
        // A null eventParam still reports the event with an empty property object; the event name
        // is the caller's string, used unchanged.
        eventParam?.forEach { (k, v) -> attributes.put(k, v) }
        SensorsHelper.report(eventName, attributes)
    }

    /**
     * 语音通话公共方法
     *
     * @param eventName  事件名
     * @param eventParam 公共参数
     * @param eventMap   事件参数
     */
    @Throws(JSONException::class)
    fun reportVoiceCallEvent(
        eventName: String,
        eventParam: HashMap<String, String>?,
        eventMap: Map<String, String>
    ) {
        // Nothing is reported when eventParam is null; eventMap alone does not send the event.
        eventParam?.let { it ->
            val attributes = getCommonProperties(it)
            // eventMap entries are written after the common fields, so an entry with the same key,
            // such as step_name, replaces the common value.
            eventMap.forEach { (key, value) -> attributes.put(key, value) }

            // Teacher and class fields come from CvIMManager.cachedTeacherInfo and are written
            // last, so they win over any teacher_id or class_id in eventMap; without cached info
            // each becomes an empty string.
            attributes.put("teacher_id", CvIMManager.cachedTeacherInfo?.teacherId ?: "")
            attributes.put("teacher_name", CvIMManager.cachedTeacherInfo?.name ?: "")

            // classId is turned into text with toString so class_id is always a string, empty when
            // no class is cached.
            val classId = CvIMManager.cachedTeacherInfo?.classId
            attributes.put("class_id", if (classId != null) classId.toString() else "")

            attributes.put("class_name", CvIMManager.cachedTeacherInfo?.className ?: "")
            SensorsHelper.report(eventName, attributes)
        }
    }

    /**
     * 校验点击
     *
     * @param params          自定义参数
     * @param checkMethod     检测方式
     * @param checkResult     检测结果
     * @param isRecheck       是否再次诊断
     * @param checkResponse   检查响应
     * @param checkDuration   检查耗时
     */
    fun sendMateCheckClickEvent(
        params: Map<String, Any>, checkMethod: String, checkResult: List<String>,
        isRecheck: Boolean?, checkResponse: String, checkDuration: Long
    ) {
        // Unlike the other builders, which rethrow, this one catches any Exception and prints its
        // stack trace, so a failing put or report is not passed to the caller and the event is
        // simply not sent.
        try {
            // Custom params go in first; the fixed check_method, check_result, is_recheck,
            // check_response and check_duration keys written after them replace any same-named
            // entry.
            val jsonObject = JSONObject()
            // 自定义参数
            params.forEach {
                jsonObject.put(it.key, it.value)
            }
            // 检测方式
            jsonObject.put("check_method", checkMethod)
            // 检测结果
            jsonObject.put("check_result", checkResult)
            // 是否再次诊断
            jsonObject.put("is_recheck", isRecheck)
            // 检测响应结果
            jsonObject.put("check_response", checkResponse)
            // 检测耗时
            jsonObject.put("check_duration", checkDuration)
            SensorsHelper.report("MateCheckClick", jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 环节内步骤访问
     * 事件EventCode: CourseStepVisit
     *
     * @param term_id           分册 ID
     * @param package_id        分包 ID
     * @param package_name      分包名称
     * @param course_id         课程 ID
     * @param course_name       课程名称
     * @param link_id           课程环节 ID
     * @param link_name         课程环节名称
     * @param step_id           互动 ID
     * @param step_type         互动类型
     * @param step_name         互动名称
     * @param is_key_step       是否为关键点
     * @param key_step_id       关键点互动 ID
     * @param key_step_name     关键点互动名称
     */
    fun courseStepVisit(
        term_id: String, package_id: String, package_name: String,
        course_id: String, course_name: String, link_id: String, link_name: String,
        step_id: String, step_type: String, step_name: String, is_key_step: String,
        key_step_id: String, key_step_name: String
    ) {
        // Every id and name argument is a non-null string and is always written; only is_key_step
        // is converted before sending.
        val mktEvent = JSONObject().apply {
            put("term_id", term_id)
            put("package_id", package_id)
            put("package_name", package_name)
            put("course_id", course_id)
            put("course_name", course_name)
            put("link_id", link_id)
            put("link_name", link_name)
            put("step_id", step_id)
            put("step_type", step_type)
            put("step_name", step_name)
            // is_key_step becomes a Boolean via toBooleanStrictOrNull; anything other than exactly
            // "true" or "false", including the empty string from the map overload, leaves the key
            // out.
            put("is_key_step", is_key_step.toBooleanStrictOrNull())
            put("key_step_id", key_step_id)
            put("key_step_name", key_step_name)
        }
        SensorsHelper.report("CourseStepVisit", mktEvent)
    }

    /**
     * 环节内步骤访问
     * 事件EventCode: CourseStepVisit
     * @param map               学生学习环节内步骤访问的参数
     */
    fun courseStepVisit(map: HashMap<String, String>) {
        // Missing keys become empty strings, so each argument of the overload is non-null.
        val termId = map["term_id"] ?: ""
        val packageId = map["package_id"] ?: ""
        val packageName = map["package_name"] ?: ""
        val courseId = map["course_id"] ?: ""
        val courseName = map["course_name"] ?: ""
        val linkId = map["link_id"] ?: ""
        val linkName = map["link_name"] ?: ""
        // The map names step data element_id, element_type and element_name, while the event calls
        // them step_id, step_type and step_name; the renaming happens only through the positional
        // call below, so argument order matters.
        val stepId = map["element_id"] ?: ""
        val stepType = map["element_type"] ?: ""
        val stepName = map["element_name"] ?: ""
        // The map's key_point entry feeds is_key_step; key_step_id and key_step_name keep their
        // own names.
        val isKeyStep = map["key_point"] ?: ""
        val keyStepId = map["key_step_id"] ?: ""
        val keyStepName = map["key_step_name"] ?: ""
        courseStepVisit(
            termId, packageId, packageName, courseId, courseName, linkId, linkName,
            stepId, stepType, stepName, isKeyStep, keyStepId, keyStepName
        )
    }

    /**
     * 环节内步骤完成
     * 事件EventCode: CourseStepComplete
     *
     * @param term_id           分册 ID
     * @param package_id        分包 ID
     * @param package_name      分包名称
     * @param course_id         课程 ID
     * @param course_name       课程名称
     * @param link_id           课程环节 ID
     * @param link_name         课程环节名称
     * @param step_id           互动 ID
     * @param step_type         互动类型
     * @param step_name         互动名称
     * @param is_key_step       是否为关键点
     * @param key_step_id       关键点互动 ID
     * @param key_step_name     关键点互动名称
     * @param duration          步骤完成耗时（毫秒）
     */
    fun courseStepComplete(
        term_id: String, package_id: String, package_name: String,
        course_id: String, course_name: String, link_id: String, link_name: String,
        step_id: String, step_type: String, step_name: String, is_key_step: String,
        key_step_id: String, key_step_name: String, duration: Long?
    ) {
        val mktEvent = JSONObject().apply {
            put("term_id", term_id)
            put("package_id", package_id)
            put("package_name", package_name)
            put("course_id", course_id)
            put("course_name", course_name)
            put("link_id", link_id)
            put("link_name", link_name)
            put("step_id", step_id)
            put("step_type", step_type)
            put("step_name", step_name)
            // Here is_key_step is put as the raw string, so the map overload's empty default is
            // reported as "" rather than dropped, which differs from courseStepVisit where the
            // same value is converted to a Boolean.
            put("is_key_step", is_key_step)
            put("key_step_id", key_step_id)
            put("key_step_name", key_step_name)
            // Milliseconds become whole seconds by truncating division, so 61500 reports 61 and a
            // null duration leaves the key out.
            put("duration", duration?.div(1000))
        }
        SensorsHelper.report("CourseStepComplete", mktEvent)
    }

    /**
     * 环节内步骤完成
     * 事件EventCode: CourseStepComplete
     * @param map               学生学习环节内步骤访问的参数
     * @param duration          步骤完成耗时（毫秒）
     */
    fun courseStepComplete(map: HashMap<String, String>, duration: Long?) {
        // Reads the same element_* and key_point keys as the courseStepVisit map overload and
        // renames them in the same positions, passing duration through unchanged in milliseconds.
        val termId = map["term_id"] ?: ""
        val packageId = map["package_id"] ?: ""
        val packageName = map["package_name"] ?: ""
        val courseId = map["course_id"] ?: ""
        val courseName = map["course_name"] ?: ""
        val linkId = map["link_id"] ?: ""
        val linkName = map["link_name"] ?: ""
        val stepId = map["element_id"] ?: ""
        val stepType = map["element_type"] ?: ""
        val stepName = map["element_name"] ?: ""
        val isKeyStep = map["key_point"] ?: ""
        val keyStepId = map["key_step_id"] ?: ""
        val keyStepName = map["key_step_name"] ?: ""
        courseStepComplete(
            termId, packageId, packageName, courseId, courseName, linkId, linkName,
            stepId, stepType, stepName, isKeyStep, keyStepId, keyStepName, duration
        )
    }

    /**
     * 课程退出
     * 事件EventCode: CourseExit
     *
     * @param term_id           分册 ID
     * @param package_id        分包 ID
     * @param package_name      分包名称
     * @param course_id         课程 ID
     * @param course_name       课程名称
     * @param link_id           课程环节 ID
     * @param link_name         课程环节名称
     * @param step_id           互动 ID
     * @param step_name         互动名称
     * @param duration          课程停留时长（毫秒）
     */
    fun courseExit(
        term_id: String, package_id: String, package_name: String,
        course_id: String, course_name: String, link_id: String, link_name: String,
        step_id: String, step_name: String, duration: Long?
    ) {
        val mktEvent = JSONObject().apply {
            put("term_id", term_id)
            put("package_id", package_id)
            put("package_name", package_name)
            put("course_id", course_id)
            put("course_name", course_name)
            put("link_id", link_id)
            put("link_name", link_name)
            put("step_id", step_id)
            put("step_name", step_name)
            // duration is the stay time in milliseconds, cut to whole seconds: 1999 reports 1, and
            // null leaves the key out.
            put("duration", duration?.div(1000))
        }
        SensorsHelper.report("CourseExit", mktEvent)
    }

    /**
     * 课程退出
     * 事件EventCode: CourseExit
     * @param map               学生学习环节内步骤访问的参数
     * @param duration          课程停留时长（毫秒）
     */
    fun courseExit(
        map: HashMap<String, String>, duration: Long?
    ) {
        // Only the element_id and element_name step keys are read; step type and key-point data
        // are not part of CourseExit, and missing keys become empty strings.
        val termId = map["term_id"] ?: ""
        val packageId = map["package_id"] ?: ""
        val packageName = map["package_name"] ?: ""
        val courseId = map["course_id"] ?: ""
        val courseName = map["course_name"] ?: ""
        val linkId = map["link_id"] ?: ""
        val linkName = map["link_name"] ?: ""
        val stepId = map["element_id"] ?: ""
        val stepName = map["element_name"] ?: ""
        courseExit(
            termId, packageId, packageName, courseId, courseName, linkId, linkName,
            stepId, stepName, duration
        )
    }

    /**
     * 作品分享
     * 事件EventCode: HomeworkShare
     *
     * @param packageId         分包 ID
     * @param packageName       分包名称
     * @param termId            分册 ID
     * @param courseId          课程 ID
     * @param courseName        课程名称
     * @param share_method      分享方式
     * @param shareLocation     分享位置
     */
    fun homeworkShare(
        packageId: Long?, packageName: String?, termId: Long?, courseId: Long?,
        courseName: String?, share_method: String, shareLocation: String?
    ) {
        val mktEvent = JSONObject().apply {
            // The id is written unless it equals 0: a value such as 15 becomes the string "15", 0
            // is skipped, and null passes the check but put with null leaves the key out, so only
            // non-zero ids appear.
            if (packageId == null || packageId != 0L) {
                put("package_id", packageId?.toString())
            }

            put("package_name", packageName)
            // Same rule for termId: zero and null both end up absent, any other value is sent as
            // its decimal string.
            if (termId == null || termId != 0L) {
                put("term_id", termId?.toString())
            }
            // Same rule for courseId; package_name and course_name have no such check and drop out
            // only when null.
            if (courseId == null || courseId != 0L) {
                put("course_id", courseId?.toString())
            }
            put("course_name", courseName)
            put("share_method", share_method)
            // share_location is added only when a location is given; share_method is a non-null
            // argument and is always present.
            shareLocation?.let {
                put("share_location", it)
            }
        }
        SensorsHelper.report("HomeworkShare", mktEvent)
    }

    /**
     * 作品打开
     * 事件EventCode: WorkRun
     *
     * @param work_id           作品id
     * @param work_source       作品来源
     * @param work_type         作品类型
     * @param work_name         作品名称
     */
    fun workRun(work_id: String, work_source: String, work_type: String, work_name: String) {
        val mktEvent = JSONObject().apply {
            put("work_id", work_id)
            put("work_source", work_source)
            put("work_type", work_type)
            put("work_name", work_name)
        }
        SensorsHelper.report("WorkRun", mktEvent)
    }

    /*
     * App启动时间
     */
    fun reportAppStartupTime(startupTime: Float) {
        // startupTime is reported as given under duration, with no unit conversion here.
        val appStartupTime = JSONObject().apply {
            put("duration", startupTime)
        }
        SensorsHelper.report("App_StartupTime", appStartupTime)
    }

    /**
     * 作品创建
     */
    fun workCreateV2(
        workId: String?, workType: String?,
        isSucc: Boolean, duration: Int, failReason: String?, beforeOpenMemory: Int,
        afterOpenMemory: Int
    ) {
        // Reports under the WorkCreate event name; work_source and work_name are always sent as
        // empty strings, while a null workId, workType or failReason leaves that key out.
        try {
            val `object` = JSONObject()
            `object`.put("is_success", isSucc)
            `object`.put("duration", duration)
            `object`.put("fail_reason", failReason)
            `object`.put("before_open_memory", beforeOpenMemory)
            `object`.put("after_open_memory", afterOpenMemory)
            `object`.put("work_id", workId)
            `object`.put("work_source", "")
            `object`.put("work_type", workType)
            `object`.put("work_name", "")
            SensorsHelper.report("WorkCreate", `object`)
        } catch (e: Throwable) {
            // The catch rethrows the same Throwable, so errors from put or report still reach the
            // caller; the try block adds no handling of its own.
            throw e
        }
    }

    /**
     * Reads step fields from a possibly null CourseInfo; with a null info every put receives null,
     * so MateClick is sent with no properties, and the link name is not part of this event.
     */
    fun sendMateClickEvent(
        info: CourseInfo?,
    ) {
        try {
            val jsonObject = JSONObject()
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
        // Sends the same MateCheckClick event as the map-based overload, built from CourseInfo
        // fields; unlike that overload, failures here are rethrown instead of printed.
        try {
            val jsonObject = JSONObject()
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
            // isReCheck defaults to false when omitted, but an explicit null leaves is_recheck out
            // of the event.
            jsonObject.put("is_recheck", isReCheck)
            // term_name is written last and only this overload carries it; a null info or null
            // termName drops it.
            jsonObject.put("term_name", info?.termName)
            SensorsHelper.report("MateCheckClick", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Copies one InteractCoursePlayTimeBean into the caller-named event; ids, user id, element and
     * time are turned into strings with toString, while course_length, play_time and step_id keep
     * the bean's own types.
     */
    fun sendInteractCoursePlayTime(
        context: Context?, bean: InteractCoursePlayTimeBean,
        eventName: String, effective_time: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("term_id", bean.term_id.toString())
            jsonObject.put("course_id", bean.course_id.toString())
            jsonObject.put("link_name", bean.link_name)
            jsonObject.put("link_id", bean.link_id.toString())
            // The user id is sent under the key userid, without an underscore, unlike student_id
            // in getCommonProperties.
            jsonObject.put("userid", bean.user_id.toString())
            jsonObject.put("element", bean.element.toString())
            jsonObject.put("course_length", bean.course_length)
            jsonObject.put("play_time", bean.play_time)
            // The bean's time field is reported as duration, as a string.
            jsonObject.put("duration", bean.time.toString())
            jsonObject.put("step_id", bean.step_id)
            // effective_time is added only when the caller passes one; otherwise the event has no
            // such key.
            if (effective_time != null) jsonObject.put("effective_time", effective_time)
            SensorsHelper.report(eventName, jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Builds the same property set, key for key, as sendInteractCoursePlayTime, but reads a
     * CoursePlayTimeBean and reports under the caller's event name.
     */
    fun sendCoursePlayTimeEvent(
        context: Context?, bean: CoursePlayTimeBean,
        eventName: String, effective_time: String?
    ) {
        try {
            val jsonObject = JSONObject()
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
        // Map values are put as found, so a missing key leaves that property out rather than
        // sending an empty string; duration is always sent as a decimal string, so 4200 becomes
        // "4200".
        try {
            val jsonObject = JSONObject()
            jsonObject.put("term_id", map["term_id"])
            jsonObject.put("course_id", map["course_id"])
            jsonObject.put("link_id", map["link_id"])
            jsonObject.put("duration", duration.toString())
            // The step id is read from the map's element_id key, not step_id.
            jsonObject.put("step_id", map["element_id"]) //点位id
            jsonObject.put("package_id", map["package_id"])
            // effective_time and course_length are added only when a CoursePlayLength is given,
            // with effective_time taken from its playLength.
            if (null != playLength) {
                jsonObject.put("effective_time", playLength.playLength)
                jsonObject.put("course_length", playLength.courseLength)
            }
            // Sent as leave_step, a different event name from CourseLeaveStep used by
            // courseLeaveStep.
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
        // All thirteen values are non-null strings passed through unchanged under RcPlayTime; no
        // number parsing or unit change happens here.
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
        // The ten string arguments are written unchanged as RcOperateTime properties; no parsing
        // or defaults are applied.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("duration", duration)
            jsonObject.put("click_type", click_type)
            jsonObject.put("link_id", link_id)
            jsonObject.put("link_name", link_name)
            jsonObject.put("course_id", course_id)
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
            // play_percent is the caller's string as given; no range check or conversion is made.
            jsonObject.put("play_percent", play_percent)
            jsonObject.put("click_type", click_type)
            jsonObject.put("link_id", link_id)
            jsonObject.put("link_name", link_name)
            jsonObject.put("course_id", course_id)
            jsonObject.put("course_name", course_name)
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
        // Only the seventeen addCommon fields are sent, each present and empty when missing from
        // the map.
        val jsonObject = JSONObject()
        addCommon(jsonObject, map)
        SensorsHelper.report("KeyCardVisit", jsonObject)
    }

    // 公共字段，map 中没有的填空字符串
    fun addCommon(jsonObject: JSONObject, map: HashMap<String, String>) {
        // Writes seventeen fixed keys into the given object in place and returns nothing; callers
        // that put keys afterwards replace these, as courseTaskFinishClick does with duration and
        // courseVideoPlayBackClick with step_id.
        try {
            jsonObject.put("package_id", map["package_id"] ?: "")
            jsonObject.put("package_name", map["package_name"] ?: "")
            jsonObject.put("term_id", map["term_id"] ?: "")
            jsonObject.put("term_name", map["term_name"] ?: "")
            jsonObject.put("course_id", map["course_id"] ?: "")
            jsonObject.put("course_name", map["course_name"] ?: "")
            jsonObject.put("link_id", map["link_id"] ?: "")
            jsonObject.put("link_name", map["link_name"] ?: "")
            // is_complete and duration are copied as the map's strings, not converted to Boolean
            // or number, whereas courseLinkComplete converts is_complete and divides duration.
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
            // Caller props are written first, so any fixed key below, such as teacher_id or
            // message_id, overwrites a props entry of the same name.
            props?.let { propsNotNull ->
                propsNotNull.forEach {
                    jsonObject.put(it.key, it.value)
                }
            }
            // visit_type is always a one-element list holding a fixed label.
            jsonObject.put("visit_type", listOf("浮层"))
            // visit_key has no fallback, so a null leaves it out, while the other fields default
            // to an empty string or -1 and are always present.
            jsonObject.put("visit_key", visitKey)
            jsonObject.put("msg_type", messageType ?: "")
            jsonObject.put("video_url", resourceUrl ?: "")
            // A null resourceDuration is sent as -1 in video_duration, and a null teacherId as -1
            // in teacher_id below.
            jsonObject.put("video_duration", resourceDuration ?: -1)
            jsonObject.put("audio_url", audioUrl ?: "")
            jsonObject.put("message_id", messageId ?: "")
            jsonObject.put("send_cause", triggerType ?: "")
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
            props?.let { propsNotNull ->
                propsNotNull.forEach { it ->
                    jsonObject.put(it.key, it.value)
                }
            }
            // action_type is a one-element list with a fixed label; props are written before it,
            // so the fixed keys win over props with the same names.
            jsonObject.put("action_type", listOf("点击"))
            jsonObject.put("visit_key", visitKey)
            jsonObject.put("element_key", actionKey ?: "")
            jsonObject.put("msg_type", messageType ?: "")
            jsonObject.put("video_url", resourceUrl ?: "")
            jsonObject.put("audio_url", audioUrl ?: "")
            jsonObject.put("message_id", messageId ?: "")
            jsonObject.put("send_cause", triggerType ?: "")
            jsonObject.put("send_condition", triggerCondition ?: "")
            // teacherId is a String in this method and falls back to "", whereas the expose event
            // takes an Int and falls back to -1.
            jsonObject.put("teacher_id", teacherId ?: "")
            jsonObject.put("video_percent", videoPercent ?: -1)
            // resourceDuration feeds video_duration and videoDuration feeds play_duration; each
            // null becomes -1, as does a null videoPercent in video_percent.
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
            // The error source goes under the mixed-case key CourseAutoMessage_error_resource;
            // both values are non-null and always sent.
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
        // Same seventeen common properties as keyCardVisit, sent under KeyCardClick.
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
            addCommon(jsonObject, map)
            // click_type is added after the shared fields; it is not one of the addCommon keys, so
            // nothing from the map is overwritten.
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
        // Only the common properties are sent; playback position is not part of CourseVideoPlay.
        addCommon(jsonObject, map)
        SensorsHelper.report("CourseVideoPlay", jsonObject)
    }

    /**
     * 课程回看-视频暂停 ('CourseVideoPause', '暂停课程视频')
     */
    fun courseVideoPause(map: HashMap<String, String>) {
        val jsonObject = JSONObject()
        // Only the common properties are sent under CourseVideoPause.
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
            addCommon(jsonObject, map)
            // Progress values and step ids are strings passed through as given; before and after
            // values are not compared or validated.
            jsonObject.put("before_progress", before_progress)
            jsonObject.put("after_progress", after_progress)
            jsonObject.put("before_step_id", before_step_id)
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
        // Only the common properties are sent under CourseInteractiveVideoEnd.
        addCommon(jsonObject, map)
        SensorsHelper.report("CourseInteractiveVideoEnd", jsonObject)
    }

    // ***********课程回看-Tips打开

    fun courseTipsOpen(map: HashMap<String, String>) {
        try {
            val jsonObject = JSONObject()
            addCommon(jsonObject, map)
            // editor_name is copied only when the map holds it, so a map without it sends the
            // common fields alone.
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
        // Only the common properties are sent under CourseTipsClose.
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
            addCommon(jsonObject, map)
            // element and pic_order are the caller's strings; pic_order is not parsed as a number.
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
            // This duration overwrites the one addCommon copied from the map, so the argument wins
            // over map["duration"].
            jsonObject.put("duration", duration)
            SensorsHelper.report("CourseTaskFinishClick", jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    // Report functions that build a JSON event from a map of course, package and step fields
    // and send it through SensorsHelper.

    /**
     * 内容描述：播放回放
     * @param map
     * @param step_id
     */
    fun courseVideoPlayBackClick(map: HashMap<String, String>, step_id: String) {
        val json = JSONObject()
        addCommon(json, map)
        // The step_id argument overwrites the map's step_id that addCommon wrote.
        json.put("step_id", step_id)
        // editor_name comes from the map; when absent, put with null leaves it out.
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
        // time, course_length and effective_time are the caller's strings, sent next to the
        // duration from addCommon, which stays empty unless the map holds one.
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
        // Without a map only video_url and error_msg are sent; with one, five ids are added, each
        // empty when missing.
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
        // Non-positive durations return before any work, so zero or negative buffer times are
        // never reported.
        if (duration <= 0L) return
        // The duration is passed through SensorTracker.uptimeMsToSec and its result is what the
        // event carries as duration.
        val videoBufferTime = SensorTracker.uptimeMsToSec(duration)
        val json = JSONObject()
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
        // Course fields are filled by SensorsTimerReport.addCourseInfos from the optional map
        // before any stat field is added, so a stat key with the same name would replace them.
        SensorsTimerReport.addCourseInfos(json, map)
        json.put("stat_module_type", statModuleType)
        json.put("stat_module_step", statModuleStep)
        // moduleDuration is in seconds and may be fractional, such as 1.25; null leaves
        // module_duration out.
        moduleDuration?.let {
            json.put("module_duration", moduleDuration)
        }
        requestId?.let {
            // requestId, rtcId, rtcType, teacherId and status are each added only when non-null
            // and non-empty.
            if (requestId.isNotEmpty()) json.put("requestId", it)
        }
        rtcId?.let {
            if (rtcId.isNotEmpty()) json.put("rtcId", it)
        }
        rtcType?.let {
            if (rtcType.isNotEmpty()) json.put("rtcType", it)
        }
        // module_uniqueId, unlike the ids above, is added even when it is an empty string.
        moduleUniqueId?.let {
            json.put("module_uniqueId", moduleUniqueId)
        }
        teacherId?.let {
            if (teacherId.isNotEmpty()) json.put("teacher_id", teacherId)
        }
        status?.let {
            if (status.isNotEmpty()) json.put("status", it)
        }
        // error_msg is attached for any status other than exactly "success", including a null or
        // empty status; with status "success" it is dropped even when given.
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
        // Ten map fields default to an empty string; stepvideo_name is left out when null.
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
        // stay_time is the Int the caller measured; a null leaves it out.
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
        // click_type and stepvideo_name have no fallback and drop out when null, while the ten map
        // fields are always present.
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
        // progress is sent as sort and unLockLevels as unlock_progress, both as numbers.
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
        // Sent as MeAdvertiseItemClick; every argument is nullable and a null drops its key.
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
        // Nine map fields are always present, empty when missing; link_name and term_name are not
        // part of this event.
        json.put("package_id", map["package_id"] ?: "")
        json.put("package_name", map["package_name"] ?: "")
        json.put("term_id", map["term_id"] ?: "")
        json.put("course_id", map["course_id"] ?: "")
        json.put("course_name", map["course_name"] ?: "")
        json.put("link_id", map["link_id"] ?: "")
        json.put("step_id", map["step_id"] ?: "")
        json.put("step_type", map["step_type"] ?: "")
        json.put("step_name", map["step_name"] ?: "")
        // The five result fields are each added only when non-null, so an event may carry none of
        // them.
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
        // Sent as TaskClose; groupName goes to editor_name and exitImageTime to stay_time, each
        // left out when null.
        addCommon(json, map)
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
        // blockName is sent as editor_name and hintTime as unlock_time, written after the common
        // fields.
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
        // Same keys as reportCourseTipUnlock but filled from groupName and memoryTime, under
        // TipUnlockAppear.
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
        // The four feedback fields are nullable and have no fallback, so a null drops its key.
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
        // idleTime is reported as gap_time under NooperationClick; blockName goes to editor_name.
        json.put("gap_time", idleTime)
        SensorsHelper.report("NooperationClick", json)
    }

    /**
     * 内容描述：[完成编程]按钮点击
     */
    fun reportEditorCompleteClick(map: HashMap<String, String>, groupName: String?) {
        val json = JSONObject()
        addCommon(json, map)
        // groupName is sent as editor_name under EditorCompleteClick.
        json.put("editor_name", groupName)
        SensorsHelper.report("EditorCompleteClick", json)
    }

    /**
     * 内容描述：编辑器退出按钮点击
     */
    fun reportEditorExitClick(map: HashMap<String, String>, groupName: String?) {
        val json = JSONObject()
        addCommon(json, map)
        // groupName is sent as editor_name under EditorExitClick.
        json.put("editor_name", groupName)
        SensorsHelper.report("EditorExitClick", json)
    }

    /**
     * 内容描述：课程中 - 提示按钮点击
     */
    fun reportCourseTipsOpen(map: HashMap<String, String>, categoryName: String?) {
        val json = JSONObject()
        addCommon(json, map)
        // Shares the CourseTipsOpen event name with courseTipsOpen; here editor_name comes from
        // categoryName instead of the map.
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
        // class_id and class_name come from the arguments here, not from CvIMManager, and fall
        // back to an empty string.
        json.put("class_id", teamId ?: "")
        json.put("class_name", teamName ?: "")
        json.put("package_name", map["package_name"] ?: "")
        json.put("course_id", map["course_id"] ?: "")
        json.put("course_name", map["course_name"] ?: "")
        json.put("link_name", map["link_name"] ?: "")
        json.put("step_name", map["step_name"] ?: "")
        // step_type is parsed to Int first; a missing or non-numeric value passes null to
        // mappingNewType, and whatever it returns is sent.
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
        // quickItemType is sent as quick_copy_content, and both quick-copy fields fall back to an
        // empty string.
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
        // sendTime falls back to an empty string; the other message fields are non-null arguments
        // and always present.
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
        json.put("step_type", mappingNewType(map["step_type"]?.toIntOrNull()))
        json.put("link_id", map["link_id"] ?: "")
        json.put("step_id", map["step_id"] ?: "")
        SensorsHelper.report("ImMessage", json)
    }


    /**
     * 客户端接收作品消息
     */
    fun reportReceiveWorkMessage(
        map: HashMap<String, String>,
        messageId: String,
        workType: String?,
        inStep: Boolean
    ) {
        // Receive and reply events share the GetWork name; message_type carries a fixed label that
        // tells them apart.
        JSONObject().apply {
            put("message_id", messageId)
            put("message_type", "客户端接收")
            // receive_im_time is the text from CuTimeUtils.getNowString when this method runs, not
            // a time carried by the message.
            put("receive_im_time", CuTimeUtils.getNowString())
            // position is one of two fixed labels chosen by inStep.
            put("position", if (inStep) "创作步骤内" else "创作步骤外")
            put("work_type", workType)
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            // Class id and name come from CvIMManager.cachedTeacherInfo; classId is converted with
            // toString and both fall back to an empty string.
            put("class_id", CvIMManager.cachedTeacherInfo?.classId?.toString() ?: "")
            put("class_name", CvIMManager.cachedTeacherInfo?.className ?: "")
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
            // reply_time is taken from CuTimeUtils.getNowString when the reply is reported.
            put("reply_time", CuTimeUtils.getNowString())
            put("reply_success",replySuccess)
            put("position", if (inStep) "创作步骤内" else "创作步骤外")
            put("work_type", workType)
            // workType and pushWorkImId have no fallback, so a null drops its key.
            put("push_work_im_id", pushWorkImId)
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            put("class_id", CvIMManager.cachedTeacherInfo?.classId?.toString() ?: "")
            put("class_name", CvIMManager.cachedTeacherInfo?.className ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
        }.let {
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
        // Question receive and reply share GetOnlineJudge and are told apart by message_type;
        // step_id comes from the argument, not the map.
        JSONObject().apply {
            put("message_id", messageId)
            put("message_type", "oj客户端接收")
            put("step_id", stepId)
            put("receive_im_time", CuTimeUtils.getNowString())
            put("current_step_type", currentStepType)
            // judgeModelType is sent as oj_work_type and is left out when null.
            put("oj_work_type", judgeModelType)
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            put("class_id", CvIMManager.cachedTeacherInfo?.classId?.toString() ?: "")
            put("class_name", CvIMManager.cachedTeacherInfo?.className ?: "")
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
            // reply_time is the current time text at the moment of reporting.
            put("reply_time", CuTimeUtils.getNowString())
            put("step_id", stepId)
            put("current_step_type", currentStepType)
            put("oj_work_type", judgeModelType)
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            put("class_id", CvIMManager.cachedTeacherInfo?.classId?.toString() ?: "")
            put("class_name", CvIMManager.cachedTeacherInfo?.className ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
        }.let {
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
        // Sent as Shoot_click with class fields from the arguments and step_type run through
        // mappingNewType.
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
            put("step_type", mappingNewType(map["step_type"]?.toIntOrNull()))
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
        // The three counts are nullable Ints; each null drops its key, so a visit may carry any
        // subset of them.
        JSONObject().apply {
            put("package_id", packageId)
            put("package_name", packageName)
            put("course_id", courseId)
            put("course_name", courseName)
            put("term_id", termId)
            put("term_name", termName)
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
            // A null or empty list still reports the event, with package_content as an empty JSON
            // array.
            if (packages?.isNotEmpty() == true) {
                packages.forEach { pack ->
                    JSONObject().apply {
                        put("term_id", pack?.termId?.toString() ?: "")
                        put("package_id", pack?.packageId?.toString() ?: "")
                        put("package_name", pack?.packageName ?: "")
                        // course_form_current has no fallback, so a null from getPackageTypeStr or
                        // a null entry leaves that key out of that element.
                        put("course_form_current", pack?.getPackageTypeStr())
                        put("term_status", pack?.getTermStatusStr() ?: "")
                        // SystemUtil.getNewChannel is called once per element, so each element
                        // carries its own copy of the channel value.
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
            // The three flags come from the caller rather than CuPermissionUtils, unlike
            // courseVisit.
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
            // Same properties as reportPermissionPopupClose, sent under PermissionpopupExposure.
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
        // Adds picture_number and stay_time to getCommonProperties, so the event also carries
        // student_id.
        getCommonProperties(map).apply {
            put("picture_number", pictureNumber)
            put("stay_time", stayTime)
        }.let { SensorsHelper.report("SubmitBottonClick", it) }
    }

    /**
     * 共有属性
     */
    fun getCommonProperties(map: HashMap<String, String>) = JSONObject().apply {
        // Returns a new object on each call with eleven map fields, empty when missing, plus
        // student_id, so callers may add to it without affecting other events.
        put("term_id", map["term_id"] ?: "")
        put("term_name", map["term_name"] ?: "")
        put("package_id", map["package_id"] ?: "")
        put("package_name", map["package_name"] ?: "")
        put("course_id", map["course_id"] ?: "")
        put("course_name", map["course_name"] ?: "")
        put("link_id", map["link_id"] ?: "")
        put("link_name", map["link_name"] ?: "")
        put("step_id", map["step_id"] ?: "")
        put("step_type", map["step_type"] ?: "")
        put("step_name", map["step_name"] ?: "")
        // student_id is MelbeRixHelper.getUserId converted with toString, read at call time.
        put("student_id", MelbeRixHelper.getUserId().toString())
    }

    /**
     * 共有属性，step_type 映射为新类型。
     */
    fun getNewCommonProperties(map: HashMap<String, String>) = getCommonProperties(map).apply {
        // Replaces the raw step_type written by getCommonProperties with the mappingNewType result
        // for its Int value; a missing or non-numeric type passes null.
        put("step_type", mappingNewType(map["step_type"]?.toIntOrNull()))
    }

    /**
     * 跳过指引：存在的曝光
     */
    fun skipGuidanceExposure(map: HashMap<String, String>, guideStep: String?) {
        JSONObject().apply {
            addCommon(this, map)
            // guide_step is added only when given; the common fields are always present.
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
            // is_skip is always sent, written after the common fields.
            put("is_skip", isSkip)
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
            put("step_type", mappingNewType(map["step_type"]?.toIntOrNull()))
            put("link_id", map["link_id"] ?: "")
            put("step_id", map["step_id"] ?: "")
            // A null isSuccess is reported as true.
            put("screenshot_is_success", isSuccess ?: true)
        }.let { SensorsHelper.report("student_screenshot", it) }
    }

    fun reportStepLookBack(map: HashMap<String, String>) {
        // Sends only the addCommon fields under LookBack.
        JSONObject().apply { addCommon(this, map) }.let { SensorsHelper.report("LookBack", it) }
    }

    fun reportAiLinkComplete(map: HashMap<String, String>) {
        // Sends only the addCommon fields under CompleteClick, the same event name
        // reportGAIComplete uses through EVENT_GAI_COMPLETE.
        JSONObject().apply { addCommon(this, map) }.let { SensorsHelper.report("CompleteClick", it) }
    }

    /**
     * IM 在线状态
     */
    fun reportImOnlineStatus(map: HashMap<String, String>, success: Boolean) {
        JSONObject().apply {
            // success is always sent; class fields come from cachedTeacherInfo and step_type goes
            // through mappingNewType.
            put("success", success)
            put("link_id", map["link_id"] ?: "")
            put("link_name", map["link_name"] ?: "")
            put("step_id", map["step_id"] ?: "")
            put("step_type", mappingNewType(map["step_type"]?.toIntOrNull()))
            put("step_name", map["step_name"] ?: "")
            put("package_id", map["package_id"] ?: "")
            put("package_name", map["package_name"] ?: "")
            put("term_id", map["term_id"] ?: "")
            put("term_name", map["term_name"] ?: "")
            put("class_id", CvIMManager.cachedTeacherInfo?.classId?.toString() ?: "")
            put("class_name", CvIMManager.cachedTeacherInfo?.className ?: "")
            put("course_id", map["course_id"] ?: "")
            put("course_name", map["course_name"] ?: "")
        }.let {
            SensorsHelper.report("ImOnlineStatus", it)
        }
    }

    // Reports analytics events through SensorsHelper.

  private const val EVENT_TEACHER_CLICK = "TeacherClick"
  private const val EVENT_CLASS_SCHEDULE_CLICK = "ClassScheduleClick"
  private const val EVENT_PROJECT_SHOWCASE_CLICK = "ProjectShowcaseClick"
  private const val EVENT_GAI_ADD_PORTFOLIO = "GAIAddPortfolio"
  private const val EVENT_GAI_ADD_PORTFOLIO_REPLACE = "GAIAddPortfolio_Replace"
  /**
   * EVENT_GAI_COMPLETE holds CompleteClick, the same name reportAiLinkComplete sends as a literal.
   */
  private const val EVENT_GAI_COMPLETE = "CompleteClick"
  private const val EVENT_CONTINUE_LEARNING_POPUP_CLICK = "ContinueLearningPopUpClick"
  /**
   * Property keys used by the IM and portfolio builders below; each holds the snake_case name sent
   * in the event.
   */
  private const val KEY_SECTION_NAME = "section_name"
  private const val KEY_PACKAGE_ID = "package_id"
  private const val KEY_PACKAGE_NAME = "package_name"
  private const val KEY_TERM_ID = "term_id"
  private const val KEY_TERM_NAME = "term_name"
  private const val KEY_COURSE_ID = "course_id"
  /**
   * KEY_PACKAGE_NAME_DEFAULT holds course_name, so every put or lookup through it reads and writes
   * course_name.
   */
  private const val KEY_PACKAGE_NAME_DEFAULT = "course_name"
  private const val KEY_CLASS_ID = "class_id"
  private const val KEY_CLASS_NAME = "class_name"
  private const val KEY_LINK_ID = "link_id"
  private const val KEY_LINK_NAME = "link_name"
  private const val KEY_STEP_ID = "step_id"
  /**
   * KEY_STEP_NAME_DEFALUT holds step_name.
   */
  private const val KEY_STEP_NAME_DEFALUT = "step_name"
  private const val KEY_STEP_TYPE = "step_type"
  private const val KEY_IS_COMPLETE = "is_complete"
  private const val KEY_KEY_STEP_ID = "key_step_id"
  private const val KEY_KEY_STEP_NAME = "key_step_name"
  private const val KEY_MATERIAL_ID = "material_id"
  private const val KEY_MATERIAL_NAME = "material_name"
  private const val KEY_TOOL_TYPE = "tool_type"

  /**
   * click_from is set to a fixed page label by each click method below.
   */
  private const val KEY_CLICK_FROM = "click_from"

  private const val EVENT_CREATION_SECTION_CLICK = "ExploreSectionClick" //创作页内容模块点击
  private const val EVENT_CODE_SPACE_CLICK = "CodeSpaceClick" // Code空间点击
  private const val EVENT_CREATION_TOOL_CLICK = "CreativeToolClick" //创作页内各工具点击
  private const val EVENT_EDIT_PROFILE_CLICK = "EditProfileClick" // 编辑个人资料点击
  private const val EVENT_SCAN_QR_CODE_CLICK = "ScanQRCodeClick" // 扫描二维码点击
  private const val EVENT_INVITE_BANNER_CLICK = "InviteBannerClick" // 邀请横幅点击
  private const val EVENT_PROFILE_CENTER_CLICK = "ProfileCenterClick" // 个人中心点击
  private const val EVENT_HONER_CLICK = "HonerClick" // 我的荣誉点击

  private const val KEY_TALK_NUMBER = "talk_number" // 对话次数

  private const val EVENT_AI_GENIE_PAGE_VISIT = "AIGeniePageVisit" // AI精灵页浏览
  private const val EVENT_AI_GENIE_START = "AIGenieStart" // AI精灵开始

  private const val KEY_VIEW_NUMBER = "view_number" // 浏览次数
  private const val KEY_IS_LIMIT = "is_limit" // 是否有限制
  private const val KEY_IS_SENSITIVE_WORD = "is_sensitive_word" // 是否包含敏感词
  private const val KEY_SENSITIVE_CONTENT_WORD = "sensitive_content" // 敏感词内容

  private const val EVENT_AI_TALK_PAGE_VISIT = "AiTalkPageVisit" // AI英语口语页浏览
  private const val EVENT_AI_TALK_START = "AiTalkStart" // AI英语口语开始

  private const val EVENT_COURSE_VIDEO_SPEED = "CourseVideoSpeed"//倍速播放视频点击
  private const val EVENT_COURSE_VIDEO_LOCK = "CourseVideoLock"//锁屏点击

  private const val EVENT_ONLINE_JUDGE_RESULT = "OnlineJudgeResult"//在线判题结果
  private const val EVENT_ONLINE_JUDGE_WRONG = "OnlineJudgeWrong"//在线判题错误
  private const val EVENT_ONLINE_JUDGE_LOADING = "OnlineJudgeLoading"//在线判题加载

  private const val EVENT_IM_INIT_UPTIME = "IM_Init"//IM初始化
  private const val EVENT_IM_SEND_MESSAGE_UPTIME = "IM_SendMessage"//IM消息发送

  private const val EVENT_IM_SYSTEM_REMINDER = "IMSystemReminder"//IM系统提示
  private const val EVENT_XB_DETECTION = "XbDetection"//XB检测

  private const val EVENT_ONLINE_TOOL_CONTROL = "OnlineToolControl"//在线工具控制
  private const val EVENT_AI_SOLVE_PAGE_VISIT = "AiSolvePageVisit"//AI解题页面浏览
  private const val EVENT_AI_SOLVE_PHOTO_SUBMIT = "AiSolvePhotoSubmit"//AI解题拍照提交
  private const val EVENT_CREATION_WORK_THEME_CLICK = "WorkThemeClick"//创作作品点击

  /**
   * 倍速播放视频点击
   */
  fun reportCourseVideoSpeed(map: java.util.HashMap<String, String>?, speedValue: String?) {
    try {
      // A null map returns before anything is built, so no event is sent; the return inside try
      // exits normally.
      map ?: return
      val json = getCommonProperties(map)
      // is_key_step comes from the map's key_point entry; only exactly "true" or "false" produce a
      // Boolean, anything else drops the key.
      json.put("is_key_step", map["key_point"]?.toBooleanStrictOrNull())
      json.put("speed_value", speedValue)
      SensorsHelper.report(
        EVENT_COURSE_VIDEO_SPEED,
        json
      )
    } catch (t: Throwable) {
      // rethrow returns its argument, so this throws the very Throwable that was caught.
      throw rethrow(t)
    }
  }

  /**
   * 锁屏点击
   */
  fun reportCourseVideoLock(map: java.util.HashMap<String, String>?, isPlayerLock: Boolean) {
    try {
      map ?: return
      val json = getCommonProperties(map)
      json.put("is_key_step", map["key_point"]?.toBooleanStrictOrNull())
      // is_player_lock is always present; the common fields use the raw step_type.
      json.put("is_player_lock", isPlayerLock)
      SensorsHelper.report(
        EVENT_COURSE_VIDEO_LOCK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 在线判题结果
   */
  fun reportOnlineJudgeResult(map: java.util.HashMap<String, String>?, judgeResult: String?) {
    try {
      map ?: return
      // getNewCommonProperties is used here, so step_type is the mapped value, while the video
      // speed and lock events send the raw map string.
      val json = getNewCommonProperties(map)
      json.put("judge_result", judgeResult)
      SensorsHelper.report(
        EVENT_ONLINE_JUDGE_RESULT,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 在线判题错误
   */
  fun reportOnlineJudgeWrong(map: java.util.HashMap<String, String>?, nextClick: String?) {
    try {
      map ?: return
      val json = getNewCommonProperties(map)
      json.put("next_click", nextClick)
      SensorsHelper.report(
        EVENT_ONLINE_JUDGE_WRONG,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 在线判题加载
   */
  fun reportOnlineJudgeLoading(
    map: java.util.HashMap<String, String>?,
    loadingType: String?,
    loadingDuration: Long?,
    isBackSuccess: Boolean?
  ) {
    try {
      map ?: return
      val json = getNewCommonProperties(map)
      // Loading_type and Loading_duration begin with a capital L; loadingDuration and
      // isBackSuccess drop their keys when null.
      json.put("Loading_type", loadingType)
      json.put("Loading_duration", loadingDuration)
      json.put("is_back_success", isBackSuccess)
      SensorsHelper.report(
        EVENT_ONLINE_JUDGE_LOADING,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * AI精灵页浏览
   */
  fun reportAiGeniePageVisit(aiChatType: AIChatUtil.AIChatType, viewNumber: Int, isLimit: Boolean) {
    try {
      val json = JSONObject()
      json.put(KEY_VIEW_NUMBER, viewNumber)
      json.put(KEY_IS_LIMIT, isLimit)
      // Only ENGLISH_SPEAKING and AI_SPIRIT send an event, under AiTalkPageVisit or
      // AIGeniePageVisit; any other type builds the object and sends nothing.
      when (aiChatType) {
        AIChatUtil.AIChatType.ENGLISH_SPEAKING -> {
          SensorsHelper.report(
            EVENT_AI_TALK_PAGE_VISIT,
            json
          )
        }

        AIChatUtil.AIChatType.AI_SPIRIT -> {
          SensorsHelper.report(
            EVENT_AI_GENIE_PAGE_VISIT,
            json
          )
        }

        else -> Unit
      }

    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * AI精灵开始
   */
  fun reportAiGenieStart(
    aiChatType: AIChatUtil.AIChatType,
    isSensitiveWord: Boolean,
    sensitiveContent: String,
    talkNumber: Int
  ) {
    try {
      val json = JSONObject()
      json.put(KEY_IS_SENSITIVE_WORD, isSensitiveWord)
      // sensitiveContent is a non-null string sent as given, even when isSensitiveWord is false.
      json.put(KEY_SENSITIVE_CONTENT_WORD, sensitiveContent)
      json.put(KEY_TALK_NUMBER, talkNumber)
      // Same type switch as the page visit: ENGLISH_SPEAKING sends AiTalkStart, AI_SPIRIT sends
      // AIGenieStart, any other type sends nothing.
      when (aiChatType) {
        AIChatUtil.AIChatType.ENGLISH_SPEAKING -> {
          SensorsHelper.report(
            EVENT_AI_TALK_START,
            json
          )
        }

        AIChatUtil.AIChatType.AI_SPIRIT -> {
          SensorsHelper.report(
            EVENT_AI_GENIE_START,
            json
          )
        }

        else -> Unit
      }

    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 创作页内容模块点击
   */
  @Throws(JSONException::class)
  fun reportCreationSectionClick(sectionName: String?) {
    // No try block: a JSONException from put reaches the caller, as @Throws declares for Java
    // callers.
    JSONObject().apply {
      put(KEY_CLICK_FROM, "创作页")
      put(KEY_SECTION_NAME, sectionName ?: "")
    }.also { SensorsHelper.report(EVENT_CREATION_SECTION_CLICK, it) }
  }

  /**
   * Code空间点击
   */
  fun reportCodeSpaceClick() {
    try {
      val json = JSONObject()
      // click_from is a fixed label; no other property is sent.
      json.put(KEY_CLICK_FROM, "课程页")
      SensorsHelper.report(
        EVENT_CODE_SPACE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 创作页内各工具点击
   */
  @Throws(JSONException::class)
  fun reportCreationToolClick(toolName: String?) {
    // tool_name falls back to an empty string; a JSONException reaches the caller directly.
    JSONObject().apply {
      put(KEY_CLICK_FROM, "创作页")
      put("tool_name", toolName ?: "")
    }.also { SensorsHelper.report(EVENT_CREATION_TOOL_CLICK, it) }
  }

  /**
   * 编辑个人资料点击
   */
  fun reportEditProfileClick() {
    try {
      val json = JSONObject()
      // click_from is a fixed label; no other property is sent.
      json.put(KEY_CLICK_FROM, "App个人中心")
      SensorsHelper.report(
        EVENT_EDIT_PROFILE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 扫描二维码点击
   */
  fun reportScanQRCodeClick() {
    try {
      val json = JSONObject()
      // click_from is a fixed label; no other property is sent.
      json.put(KEY_CLICK_FROM, "个人中心")
      SensorsHelper.report(
        EVENT_SCAN_QR_CODE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * InviteBannerClick（邀请横幅点击）
   *
   * @param sectionName    模块名称
   */
  fun reportInviteBannerClick(sectionName: String?) {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "个人中心")
      // A null sectionName is sent as an empty string.
      json.put(KEY_SECTION_NAME, sectionName ?: "")
      SensorsHelper.report(
        EVENT_INVITE_BANNER_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 个人中心点击
   */
  fun reportProfileCenterClick(sectionName: String) {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "个人中心")
      // sectionName is non-null here and sent as given.
      json.put(KEY_SECTION_NAME, sectionName)
      SensorsHelper.report(
        EVENT_PROFILE_CENTER_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * Store点击
   */
  fun reportStoreClick(eventName: String, sectionName: String) {
    try {
      val json = JSONObject()
      // The event name is the caller's choice; only click_from and section_name are set by this
      // method.
      json.put(KEY_CLICK_FROM, "个人中心")
      json.put(KEY_SECTION_NAME, sectionName)
      SensorsHelper.report(eventName, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 我的荣誉点击 HonerClick
   */
  fun reportHonerClick() {
    try {
      val json = JSONObject()
      // click_from is a fixed label; no other property is sent.
      json.put(KEY_CLICK_FROM, "个人中心")
      SensorsHelper.report(
        EVENT_HONER_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 教师卡片点击
   */
  fun reportTeacherClick() {
    try {
      val json = JSONObject()
      // Sends TeacherClick with only click_from; the five-argument overload sends the same event
      // name with more fields.
      json.put(KEY_CLICK_FROM, "课程页")
      SensorsHelper.report(
        EVENT_TEACHER_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 课表卡片点击
   */
  fun reportClassScheduleClick() {
    try {
      val json = JSONObject()
      // click_from is a fixed label; no other property is sent.
      json.put(KEY_CLICK_FROM, "课程页")
      SensorsHelper.report(
        EVENT_CLASS_SCHEDULE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 继续学习弹窗点击
   */
  fun reportContinueLearningPopUpClick(sectionName: String?) {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "课程页")
      // A null sectionName is sent as an empty string.
      json.put(KEY_SECTION_NAME, sectionName ?: "")
      SensorsHelper.report(
        EVENT_CONTINUE_LEARNING_POPUP_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 项目集点击
   */
  fun reportProjectShowcaseClick(sectionName: String) {
    try {
      val json = JSONObject()
      // click_from is a fixed label, and sectionName is sent as given.
      json.put(KEY_CLICK_FROM, "首页")
      json.put(KEY_SECTION_NAME, sectionName)
      SensorsHelper.report(
        EVENT_PROJECT_SHOWCASE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  //IM初始化
  fun reportIMInitUptime(
    map: java.util.HashMap<String, String>,
    status: String,//状态
    tokenDuration: Double?,//token耗时
    teacherInfoDuration: Double?,//老师信息耗时
    imLoginDuration: Double?,//IM登录耗时
    errorMsg: String?//错误原因
  ) {
    try {
      JSONObject().apply {
        // The five ids come from the map and default to an empty string; no names are sent.
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID] ?: "")
        put(KEY_TERM_ID, map[KEY_TERM_ID] ?: "")
        put(KEY_COURSE_ID, map[KEY_COURSE_ID] ?: "")
        put(KEY_LINK_ID, map[KEY_LINK_ID] ?: "")
        put(KEY_STEP_ID, map[KEY_STEP_ID] ?: "")
        // Each stage duration is added only when measured; a NaN or infinite Double makes put
        // throw JSONException, which is rethrown.
        tokenDuration?.also {
          put("token_duration", tokenDuration)
        }
        teacherInfoDuration?.also {
          put("teacher_info_duration", teacherInfoDuration)
        }
        imLoginDuration?.also {
          put("im_login_duration", imLoginDuration)
        }
        // status is always written, and error_msg whenever non-null, whatever the status.
        put("status", status)
        errorMsg?.also {
          put("error_msg", errorMsg)
        }
      }.also {
        SensorsHelper.report(EVENT_IM_INIT_UPTIME, it)
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  //IM消息发送
  fun reportIMSendMessageUptime(
    map: java.util.HashMap<String, String>,
    messageType: String,//消息类型
    uploadDuration: Double?,//图片、语音上传耗时
    checkDuration: Double?,//检查connect耗时
    sendDuration: Double?,//发送消息耗时
    saveDuration: Double?,//存入数据库耗时
    status: String,//状态
    errorMsg: String?,//错误原因
  ) {
    try {
      JSONObject().apply {
        // Same five ids as reportIMInitUptime, each empty when missing.
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID] ?: "")
        put(KEY_TERM_ID, map[KEY_TERM_ID] ?: "")
        put(KEY_COURSE_ID, map[KEY_COURSE_ID] ?: "")
        put(KEY_LINK_ID, map[KEY_LINK_ID] ?: "")
        put(KEY_STEP_ID, map[KEY_STEP_ID] ?: "")
        put("message_type", messageType)
        // Each duration is added only when non-null; messageType and status are always written.
        uploadDuration?.also {
          put("upload_duration", uploadDuration)
        }
        checkDuration?.also {
          put("check_duration", checkDuration)
        }
        sendDuration?.also {
          put("send_duration", sendDuration)
        }
        saveDuration?.also {
          put("save_duration", saveDuration)
        }
        put("status", status)
        errorMsg?.also {
          put("error_msg", errorMsg)
        }
      }.also {
        SensorsHelper.report(EVENT_IM_SEND_MESSAGE_UPTIME, it)
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 添加作品
   *
   * @param map 公共参数
   */
  fun reportGAIAddPortfolio(map: java.util.HashMap<String, Any>) {
    try {
      // Values come from an Any map and have no fallback, so a missing key is left out and present
      // values keep their own types.
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID])
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME])
        put(KEY_TERM_ID, map[KEY_TERM_ID])
        put(KEY_TERM_NAME, map[KEY_TERM_NAME])
        put(KEY_CLASS_ID, map[KEY_CLASS_ID])
        put(KEY_CLASS_NAME, map[KEY_CLASS_NAME])
        put(KEY_COURSE_ID, map[KEY_COURSE_ID])
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT])
        put(KEY_LINK_ID, map[KEY_LINK_ID])
        put(KEY_LINK_NAME, map[KEY_LINK_NAME])
        put(KEY_STEP_ID, map[KEY_STEP_ID])
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT])
        put(KEY_STEP_TYPE, map[KEY_STEP_TYPE])
      }.also {
        SensorsHelper.report(
          EVENT_GAI_ADD_PORTFOLIO,
          it
        )
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 添加作品替换
   *
   * @param map 公共参数
   */
  fun reportGAIAddPortfolioReplace(map: java.util.HashMap<String, Any>) {
    try {
      // Same thirteen keys as reportGAIAddPortfolio, sent under GAIAddPortfolio_Replace.
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID])
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME])
        put(KEY_TERM_ID, map[KEY_TERM_ID])
        put(KEY_TERM_NAME, map[KEY_TERM_NAME])
        put(KEY_CLASS_ID, map[KEY_CLASS_ID])
        put(KEY_CLASS_NAME, map[KEY_CLASS_NAME])
        put(KEY_COURSE_ID, map[KEY_COURSE_ID])
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT])
        put(KEY_LINK_ID, map[KEY_LINK_ID])
        put(KEY_LINK_NAME, map[KEY_LINK_NAME])
        put(KEY_STEP_ID, map[KEY_STEP_ID])
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT])
        put(KEY_STEP_TYPE, map[KEY_STEP_TYPE])
      }.also {
        SensorsHelper.report(
          EVENT_GAI_ADD_PORTFOLIO_REPLACE,
          it
        )
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 点击完成按钮
   *
   * @param map 公共参数
   */
  fun reportGAIComplete(map: java.util.HashMap<String, Any>) {
    try {
      // Besides the thirteen keys of reportGAIAddPortfolio, adds completion, key-step, material
      // and tool_type fields, each left out when missing.
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID])
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME])
        put(KEY_TERM_ID, map[KEY_TERM_ID])
        put(KEY_TERM_NAME, map[KEY_TERM_NAME])
        put(KEY_CLASS_ID, map[KEY_CLASS_ID])
        put(KEY_CLASS_NAME, map[KEY_CLASS_NAME])
        put(KEY_COURSE_ID, map[KEY_COURSE_ID])
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT])
        put(KEY_LINK_ID, map[KEY_LINK_ID])
        put(KEY_LINK_NAME, map[KEY_LINK_NAME])
        put(KEY_STEP_ID, map[KEY_STEP_ID])
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT])
        put(KEY_STEP_TYPE, map[KEY_STEP_TYPE])
        put(KEY_IS_COMPLETE, map[KEY_IS_COMPLETE])
        put(KEY_KEY_STEP_ID, map[KEY_KEY_STEP_ID])
        put(KEY_KEY_STEP_NAME, map[KEY_KEY_STEP_NAME])
        put(KEY_MATERIAL_ID, map[KEY_MATERIAL_ID])
        put(KEY_MATERIAL_NAME, map[KEY_MATERIAL_NAME])
        put(KEY_TOOL_TYPE, map[KEY_TOOL_TYPE])
      }.also {
        SensorsHelper.report(
          EVENT_GAI_COMPLETE,
          it
        )
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * IM系统提示
   */
  fun reportIMSystemReminder(
    map: java.util.HashMap<String, String>,
    reminderType: String?,//提示类型
    operateTime: String?,//操作时间
    deviceType: String?,//设备类型
  ) {
    try {
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID] ?: "")
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME] ?: "")
        put(KEY_TERM_ID, map[KEY_TERM_ID] ?: "")
        put(KEY_TERM_NAME, map[KEY_TERM_NAME] ?: "")
        put(KEY_COURSE_ID, map[KEY_COURSE_ID] ?: "")
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT] ?: "")
        // Class fields here come from CvIMManager.teacherInfo, not cachedTeacherInfo as in the IM
        // message events.
        put(KEY_CLASS_ID, CvIMManager.teacherInfo?.classId?.toString() ?: "")
        put(KEY_CLASS_NAME, CvIMManager.teacherInfo?.className ?: "")
        put(KEY_LINK_ID, map[KEY_LINK_ID] ?: "")
        put(KEY_LINK_NAME, map[KEY_LINK_NAME] ?: "")
        put(KEY_STEP_ID, map[KEY_STEP_ID] ?: "")
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT] ?: "")
        // reminderType, operateTime and deviceType have no fallback; a null drops its key.
        put("reminder_type", reminderType)
        put("operate_time", operateTime)
        put("device_type", deviceType)
      }.also {
        SensorsHelper.report(EVENT_IM_SYSTEM_REMINDER, it)
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * xb检测
   */
  fun reportXbDetection(
    map: java.util.HashMap<String, String>,
    triggerCause: String?,//触发原因
    detectionTime: String?,//检测耗时
    xbResult: String?,//xb提示结果
    xbIsCorrect: Boolean?,//xb结果是否有效
    xbError: String?,//xb错误
  ) {
    try {
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID] ?: "")
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME] ?: "")
        put(KEY_TERM_ID, map[KEY_TERM_ID] ?: "")
        put(KEY_TERM_NAME, map[KEY_TERM_NAME] ?: "")
        put(KEY_COURSE_ID, map[KEY_COURSE_ID] ?: "")
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT] ?: "")
        // Class fields come from CvIMManager.teacherInfo and fall back to an empty string.
        put(KEY_CLASS_ID, CvIMManager.teacherInfo?.classId?.toString() ?: "")
        put(KEY_CLASS_NAME, CvIMManager.teacherInfo?.className ?: "")
        put(KEY_LINK_ID, map[KEY_LINK_ID] ?: "")
        put(KEY_LINK_NAME, map[KEY_LINK_NAME] ?: "")
        put(KEY_STEP_ID, map[KEY_STEP_ID] ?: "")
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT] ?: "")
        put("trigger_cause", triggerCause)
        put("detection_time", detectionTime)
        put("xb_result", xbResult)
        put("xb_error", xbError)
        // xb_is_correct defaults to false, so it is always present, while the four string results
        // drop out when null.
        put("xb_is_correct", xbIsCorrect ?: false)
      }.also {
        SensorsHelper.report(EVENT_XB_DETECTION, it)
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 在线工具控制
   */
  fun reportOnlineToolControl(isOnlineOn: Boolean) {
    try {
      val json = JSONObject()
      // Only the on or off state is sent.
      json.put("is_online_on", isOnlineOn)
      SensorsHelper.report(EVENT_ONLINE_TOOL_CONTROL, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 加入声网房间失败
   */
  fun reportJoinAgoraRoomFail(code: String, msg: String, roomId: String, roomType: String) {
    try {
      val json = JSONObject()
      // reason joins code and msg with a single space, so code "17" and msg "timeout" give "17
      // timeout".
      json.put("reason", "$code $msg")
      json.put("roomId", roomId)
      json.put("roomType", roomType)
      // EVENT_LIVE_ROOM_JOIN_FAIL is the top-level constant declared after the object.
      SensorsHelper.report(EVENT_LIVE_ROOM_JOIN_FAIL, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * AI解题页面浏览
   */
  fun reportAiSolvePageVisit(viewType: String) {
    try {
      val json = JSONObject()
      // viewType is sent as given under view_type.
      json.put("view_type", viewType)
      SensorsHelper.report(EVENT_AI_SOLVE_PAGE_VISIT, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * AI解题拍照提交
   *
   * @param submitMethod 提交方式
   * @param isCrop 是否裁剪
   */
  fun reportAiSolvePhotoSubmit(submitMethod: String, isCrop: Boolean) {
    try {
      val json = JSONObject()
      // submit_method and is_crop are both non-null and always sent.
      json.put("submit_method", submitMethod)
      json.put("is_crop", isCrop)
      SensorsHelper.report(EVENT_AI_SOLVE_PHOTO_SUBMIT, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 创作作品点击
   *
   * @param title 标题
   */
  @Throws(JSONException::class)
  fun reportCreationWorkThemeClick(title: String?) {
    // A null title becomes an empty string; a JSONException reaches the caller directly.
    JSONObject().apply {
      put("title", title ?: "")
    }.also { SensorsHelper.report(EVENT_CREATION_WORK_THEME_CLICK, it) }
  }


    /**
     * click_from falls back to an empty string and is_formulate to false, so both keys are always
     * present.
     */
    fun reportStudyPlanVisit(
        clickFrom: String?,
        is_formulate: Boolean?
    ) {
        try {
            SensorsHelper.report("StudyPlanVisit",JSONObject().apply {
                put("click_from", clickFrom ?: "")
                put("is_formulate", is_formulate ?: false)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Same properties and fallbacks as reportStudyPlanVisit, sent under StudyPlanClick.
     */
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

    /**
     * click_from falls back to an empty string.
     */
    fun reportAiGenieVisit(clickFrom: String?) {
        try {
            SensorsHelper.report("AIGenieVisit", JSONObject().apply {
                put("click_from", clickFrom ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Reports HomepageVisit with an empty property object.
     */
    fun reportHomepageVisit() {
        SensorsHelper.report("HomepageVisit", JSONObject())
    }

    /**
     * Both click fields fall back to an empty string.
     */
    fun reportHomepageSectionClick(clickType: String?, clickName: String?) {
        SensorsHelper.report("HomepageSectionClick", JSONObject().apply {
            put("click_type", clickType ?: "")
            put("click_name", clickName ?: "")
        })
    }

    /**
     * The topic fields default to null and have no fallback, so callers that omit them send only
     * click_from and click_type, and those two also drop out when null.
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
     * Every field is put as given, so each null drops its key.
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

    /**
     * voice_status is a non-null string and always sent.
     */
    fun reportAiGenieVoiceClick(voice_status:String) {
        try {
            SensorsHelper.report("AIGenieVoiceClick", JSONObject().apply {
                put("voice_status", voice_status)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportImChatExposure(
        map: HashMap<String, String>?,
        editorName: String?,
        is_newframe: Boolean
    ) {
        try {
            // A null map sends nothing; class fields from cachedTeacherInfo, editor_name and
            // is_newframe are added to the common properties.
            map?.let {
                val commonProperties= getCommonProperties(map).apply {
                    put("class_id", CvIMManager.cachedTeacherInfo?.classId?.toString() ?: "")
                    put("class_name", CvIMManager.cachedTeacherInfo?.className ?: "")
                    put("editor_name", editorName)
                    put("is_newframe", is_newframe)
                }
                SensorsHelper.report("ImChatExposure", commonProperties)
            }
        } catch (e: Throwable) {
            throw e
        }
    }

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
                // Start time, return time and duration are nullable Longs taken as given; none is
                // derived from the others here, and each null drops its key.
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

    fun reportNextStepWindowShow(
        map: HashMap<String, String>?,
        processId:String?,
        editorName: String?,
        windowShowTime: Long?,
    ) {
        try {
            map?.let {
                // processId, editorName and windowShowTime are added to the common properties,
                // each dropped when null; a null map sends nothing.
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
        // The empty apply block leaves the object empty, so StudyCentreClick has no properties.
        SensorsHelper.report("StudyCentreClick", JSONObject().apply {  })
    }

    fun reportLiveCardClick(live_type: String?, live_status: String?, click_name: String?) {
        try {
            // All three fields fall back to an empty string.
            SensorsHelper.report("LiveCardClick", JSONObject().apply {
                put("live_type", live_type ?: "")
                put("live_status", live_status ?: "")
                put("click_name", click_name ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    /** A course card of the home feed was opened. */
    fun sendHomepageFeedClick(item: com.melberix.lunar.bean.NewCourseItem) {
        SensorsHelper.report("HomepageFeedClick", JSONObject().apply {
            // A null id, title or router each becomes an empty string; router is sent as feed_url.
            put("feed_id", item.id ?: "")
            put("feed_title", item.title ?: "")
            put("feed_url", item.router ?: "")
        })
    }

    fun reportLiveListClick() {
        // LiveListClick is sent with an empty property object.
        SensorsHelper.report("LiveListClick", JSONObject().apply {  })
    }

    fun reportLiveExpandClick(click_status: String?) {
        try {
            SensorsHelper.report("LiveExpandClick", JSONObject().apply {
                // A null click_status is sent as an empty string.
                put("click_status", click_status ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportCourseQuickNavigationClick() {
        // CourseQuickNavigationClick is sent with an empty property object.
        SensorsHelper.report("CourseQuickNavigationClick", JSONObject().apply {  })
    }

    fun reportPopVisit(pop_type: String?, course_id: String?, course_name: String?) {
        try {
            // All three fields fall back to an empty string.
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
            // All four fields fall back to an empty string.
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
            // A null click_name is sent as an empty string.
            SensorsHelper.report("StudyCenterIconClick", JSONObject().apply {
                put("click_name", click_name ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    @JvmName("reportTeacherClickFrom")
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
            // Both fields fall back to an empty string.
            SensorsHelper.report("TeacherPopVisit", JSONObject().apply {
                put("click_from", click_from ?: "")
                put("pop_type", pop_type ?: "")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportSwitchingCourses(term_id:String?,package_id: String?, package_name: String?,course_form_current:String?,term_status:String?) {
        try {
            // All five fields fall back to an empty string.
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

    fun reportCourseVideoResolution(
        map: HashMap<String, String>?,
        resolutionBeforeSwitching: String?,
        resolutionAfterSwitching: String?,
        switchSource:String?,
        isLoad: Boolean?,
        networkBandwidth: Long?,

        ) {
        try {
            // A null map sends nothing; the other values are added to the common properties.
            map?.let {
                val commonProperties= getCommonProperties(map).apply {

                    // is_key_step comes from key_point and is kept only when it is exactly "true"
                    // or "false".
                    put("is_key_step", map["key_point"]?.toBooleanStrictOrNull())
                    put("resolution_before_switching", resolutionBeforeSwitching)
                    put("resolution_after_switching", resolutionAfterSwitching)
                    put("switch_source", switchSource)
                    // isLoad and the two resolution fields drop out when null.
                    put("is_load", isLoad)
                    // -1 is not reported as a bandwidth value
                    if (networkBandwidth != -1L) {
                        // A null networkBandwidth passes the check above, but put with null leaves
                        // the key out, so only values other than -1 and null appear.
                        put("network_bandwidth", networkBandwidth)
                    }

                }
                SensorsHelper.report("CourseVideoResolution", commonProperties)
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportSwitchRecommend(map: HashMap<String, String>?, recommendFeedback:String?, recommendNumber:Int?) {
        try {
            map?.let {
                // Adds recommend_feedback and recommend_number to the common properties; a null
                // map sends nothing.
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
                // termId and packageId are non-null Longs sent as decimal strings.
                put("term_id", termId.toString())
                put("package_id", packageId.toString())
                put("package_name", packageName)
                put("order_status", orderStatus)
                put("term_status", termStatus)
                // course_form_current is the tagName of the first CourseTagType whose type equals
                // tagType; with no match the value is null and the key is left out.
                put("course_form_current", CourseTagType.entries.firstOrNull { it.type == tagType }?.tagName)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportCoursePackageListFilterClick(filterType: String) {
        try {
            SensorsHelper.report("CoursePackageListFilterClick", JSONObject().apply {
                // The key FilterType is capitalised; filterType is non-null.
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
                // The nine descriptive fields are put as given, so nulls drop their keys.
                put("page_from", pageFrom)
                put("course_id", courseId)
                put("package_id", packageId)
                put("package_name", packageName)
                put("course_name", courseName)
                put("course_tag", courseTag)
                put("course_completion_status", courseCompletionStatus)
                put("locked_state", lockedState)
                put("last_learning", lastLearning)
                // live_status maps liveStatusNum to the text of the matching LiveStatus entry; a
                // null or unknown number falls back to LIVE_OTHER's text, so the key is always
                // present.
                put(
                    "live_status",
                    CourseCardClickEvent.LiveStatus.entries.find { it.statusNum == liveStatusNum }?.text ?: CourseCardClickEvent.LiveStatus.LIVE_OTHER.text
                )
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportEyeProtectUsageState(eventName: String, page: String, stateKey: String, isOn: Boolean) {
        try {
            // stateKey becomes the property name itself, with "on" or "off" as its value; the
            // caller also chooses the event name.
            SensorsHelper.report(eventName, JSONObject().apply {
                put("page", page)
                put(stateKey, if (isOn) "on" else "off")
            })
        } catch (e: Throwable) {
            throw e
        }
    }

    fun reportX5SdkInitResult(isSuccess: Boolean? = null, code: Int? = null, msg: String? = null) {
        try {
            // A custom CMLog entry with the same fields is committed before the analytics event; a
            // null isSuccess is indexed as the text "null" in the log but left out of the JSON.
            val map = CMLog.createCustomLog().apply {
                addIndex("isSuccess", isSuccess.toString())
                code?.let { addIndex("code", it.toString()) }
                msg?.let { addIndex("msg", it) }
                commitLog("X5Init")
            }
            SensorsHelper.report("X5Init", JSONObject().apply {
                put("isSuccess", isSuccess)
                // code and msg are added only when given, in both the log and the event.
                code?.let { put("code", it) }
                msg?.let { put("msg", it) }
            })
        } catch (e: Throwable) {
            throw e
        }
    }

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
                // is_key_step is a non-null argument here, not read from the map; click_source
                // drops out when null.
                put("is_key_step", is_key_step)
                put("click_source", click_source)
            })
        } catch (e: Throwable) {
            throw e
        }
    }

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
            // Fifteen nullable values go in as given; each null drops its key and no fallbacks are
            // applied.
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
            // Every value is put as given, so nulls drop their keys; workId goes under the
            // camelCase key workId.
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
            // Sent as RunResultReport; twelve nullable strings are put as given.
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
            // Sent as continue_learn; twelve nullable strings are put as given, with no fallbacks.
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

    fun workCreate(work_id: String, work_source: String, work_type: String, work_name: String, isSuccess: Boolean, fail_reason: String) {
    }

    fun reportSourceEggClickToFinish(
        termId: Long,
        packageId: Long,
        courseId: Long,
        packageName: String,
        inclassEggId: Long?
    ) {
        // Ids are put as Long numbers, not strings as in most other events; a null inclassEggId
        // drops inclass_egg_id.
        val jsonObject = JSONObject()
        jsonObject.put("package_id", packageId)
        jsonObject.put("package_name", packageName)
        jsonObject.put("term_id", termId)
        jsonObject.put("course_id", courseId)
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
        // Any other state, including null or 4, is sent as the literal text "null" rather than
        // being left out.
        val jsonObject = JSONObject()
        jsonObject.put("package_id", packageId)
        jsonObject.put("package_name", packageName)
        jsonObject.put("term_id", termId)
        // courseId is nullable here and drops out when null; the other ids are always numbers.
        jsonObject.put("course_id", courseId)
        jsonObject.put("inclass_egg_id", inclassEggId)
        jsonObject.put("click_package_card_egg_location", eggLocation)
        jsonObject.put("click_package_card_egg_states", eggStateName)
        SensorsHelper.report("EasterEggClick", jsonObject)
    }

    fun reportGoToNextStep(
        attrs: HashMap<String, String>,
        is_key_step: Boolean?,
        click_source: String?,
        is_jump: Boolean?
    ) {
        val jsonObject = JSONObject()
        // Ten attrs fields default to an empty string; the three flags below have no fallback and
        // drop out when null.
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
        // Teacher and class fields come from CvIMManager.teacherInfo and are written after
        // getCommonProperties; callType is an Int sent as given.
        val jsonObject1 = getCommonProperties(attrs)
        jsonObject1.put("call_type", callType)
        jsonObject1.put("class_id", CvIMManager.teacherInfo?.classId?.toString() ?: "")
        jsonObject1.put("class_name", CvIMManager.teacherInfo?.className ?: "")
        jsonObject1.put("teacher_id", CvIMManager.teacherInfo?.teacherId ?: "")
        jsonObject1.put("teacher_name", CvIMManager.teacherInfo?.name ?: "")
        SensorsHelper.report("stu_agree_share_screen", jsonObject1)
    }

    fun reportRejectScreenShare(call_type: Int, attrs: HashMap<String, String>) {
        // Same fields as reportAgreeScreenShare, sent under stu_reject_share_screen.
        val jsonObject1 = getCommonProperties(attrs)
        jsonObject1.put("call_type", call_type)
        jsonObject1.put("class_id", CvIMManager.teacherInfo?.classId?.toString() ?: "")
        jsonObject1.put("class_name", CvIMManager.teacherInfo?.className ?: "")
        jsonObject1.put("teacher_id", CvIMManager.teacherInfo?.teacherId ?: "")
        jsonObject1.put("teacher_name", CvIMManager.teacherInfo?.name ?: "")
        SensorsHelper.report("stu_reject_share_screen", jsonObject1)
    }

    fun reportAgreeScreenShot(attrs: HashMap<String, String>) {
        // Common properties plus teacher and class fields from teacherInfo, with no call type,
        // sent under cut_screen_stu_agree.
        val jsonObject1 = getCommonProperties(attrs)
        jsonObject1.put("class_id", CvIMManager.teacherInfo?.classId?.toString() ?: "")
        jsonObject1.put("class_name", CvIMManager.teacherInfo?.className ?: "")
        jsonObject1.put("teacher_id", CvIMManager.teacherInfo?.teacherId ?: "")
        jsonObject1.put("teacher_name", CvIMManager.teacherInfo?.name ?: "")
        SensorsHelper.report("cut_screen_stu_agree", jsonObject1)
    }

    fun reportRejectScreenShot(attrs: HashMap<String, String>) {
        // Same fields as reportAgreeScreenShot, sent under cut_screen_stu_reject.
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
        val jsonObject = JSONObject()
        // All ten string fields are put as given, so nulls drop their keys; isDurationIntercepted
        // is always present.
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
        // Package, term and course fields come from CourseDataCache.getCourseInfo and link fields
        // from getStaticLink; when a lookup returns null its fields are passed as null and left
        // out of the event.
        val courseInfoData = CourseDataCache.getCourseInfo(courseId)
        val staticLinkItem = CourseDataCache.getStaticLink(courseId, linkId)
        // isTimeLimitReached picks one of the two complete_type labels; the return only passes
        // back Unit from the full overload.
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
        // All fields are put as given, so a null closeReason or id drops its key.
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
        // Same cache lookups as the record-complete overload; closeReason and programTools are
        // passed through unchanged.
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
        // guide_percent and the two click fields are non-null and always present; the ids drop out
        // when null.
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
        // Same cache lookups as the record-complete overload; this event has no term_name, so
        // courseInfoData.termName is not read.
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
        // Cache lookups supply every field; when the course or link is not cached the event goes
        // out without those keys.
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
        // Same cache-derived fields as reportHomeworkVideoGuidanceBtnClick, plus the non-null
        // guide_error_resource.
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
        val jsonObject = JSONObject()

        // package_id, term_id and term_name have no fallback and drop out when null, while the
        // other fields become an empty string, so a property may be a number or "".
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
        // Passes the cached ids as Longs, so package_id, term_id, course_id and link_id are
        // numbers when found and follow the overload's null rules otherwise.
        val courseInfoData = CourseDataCache.getCourseInfo(courseId)
        val staticLinkItem = CourseDataCache.getStaticLink(courseId, linkId)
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

    @JvmStatic
    fun reportTabClick(tabName: String) {
        val jsonObject = JSONObject()
        jsonObject.put("tab_name", tabName)
        SensorsHelper.report("TabClick", jsonObject)
    }


    /** The Throwable to throw again from a catch, unchanged. */
    private fun rethrow(t: Throwable): Throwable = t

}

/**
 * Top-level event name sent when joining a room fails; being public and top-level, it is reachable
 * from other files as a plain constant.
 */
const val EVENT_LIVE_ROOM_JOIN_FAIL = "liveroom_join_fail"
