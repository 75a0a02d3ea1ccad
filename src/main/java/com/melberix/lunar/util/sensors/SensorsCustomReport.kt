package com.melberix.lunar.util.sensors

import cn.melberix.cv.imview.CvIMManager
import com.melberix.sensors.SensorsHelper
import com.melberix.utils.util.CuPermissionUtils
import com.prinetia.xzz.utils.DateFormats
import org.json.JSONException
import org.json.JSONObject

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
        // The event carries no custom properties.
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
        // org.json drops a key whose value is null. page_name, mkt_type and click_type are omitted
        // when null, while mkt_id, mkt_name and content_url are always sent, as an empty string
        // when null.
        val mktEvent = JSONObject().apply {
            put("page_name", pageName)
            put("mkt_type", mktType)
            put("mkt_id", mktId ?: "")
            put("mkt_name", mktName ?: "")
            put("content_url", contentUrl ?: "")
            put("click_type", clickType)
        }
        // The value is seconds as text. It is reported only if it parses as a Long greater than
        // zero; otherwise added_time is left out. It is multiplied by 1000 because the formatter
        // takes milliseconds, so "1700000000" becomes 1700000000000.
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
        val mktEvent = JSONObject().apply {
            put("page_from", pageFrom)
            put("term_id", termId)
            put("package_id", packageId)
            put("package_name", packageName)
            // Missing or non-numeric sort values are sent as 0, so the key is always present.
            put("chapter_sort", chapterSort?.toIntOrNull() ?: 0)
            put("chapter_name", chapterName)
            put("course_id", courseId)
            put("course_sort", courseSort?.toIntOrNull() ?: 0)
            put("course_name", courseName)
            // Unlike added_time in mktClick, there is no guard here, so a startTime of 0 or below
            // is still formatted. The value is seconds times 1000, giving milliseconds.
            put("start_time", DateFormats.formatYmdHms(startTime.times(1000)))
            // Permission state is read at the moment of reporting, not when the course started.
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
        // This reports the same CourseVisit event with only page_from. A null pageFrom leaves an
        // empty property object.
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
        val mktEvent = JSONObject().apply {
            put("term_id", term_id)
            put("package_id", package_id)
            put("package_name", package_name)
            put("course_id", course_id)
            put("course_name", course_name)
            // Unlike courseVisit, a null or non-numeric courseSort gives null here, so course_sort
            // is dropped from the event instead of being sent as 0.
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
            // Only the exact text "true" or "false" becomes a Boolean. Other text such as "True",
            // "1" or "" gives null, and the key is dropped.
            put("is_complete", is_complete.toBooleanStrictOrNull())
            // Integer division turns milliseconds into whole seconds and truncates, so 1999 ms
            // becomes 1. A null duration drops the key.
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
        // A null map still sends the event, with every field set to "". is_complete then becomes
        // "", which maps to null, so it is omitted.
        val termId = linkVisitTime?.get("term_id") ?: ""
        val packageId = linkVisitTime?.get("package_id") ?: ""
        val packageName = linkVisitTime?.get("package_name") ?: ""
        val courseId = linkVisitTime?.get("course_id") ?: ""
        val courseName = linkVisitTime?.get("course_name") ?: ""
        val linkId = linkVisitTime?.get("link_id") ?: ""
        val linkName = linkVisitTime?.get("link_name") ?: ""
        val isComplete = linkVisitTime?.get("is_complete") ?: ""
        // duration is passed on in milliseconds; the overload converts it to seconds.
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
        // A null map sends no AdClick event. Entries with null values are dropped by put.
        if (map != null) {
            val adClick = JSONObject()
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
        // A null map sends no AdVisit event. Entries with null values are dropped.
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
        // A null eventParam still reports the event, with an empty property object.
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
        // When eventParam is null, nothing is reported at all, including eventMap. Compare
        // reportCommonEvent, which still reports.
        eventParam?.let { it ->
            val attributes = getCommonProperties(it)
            // Entries from eventMap overwrite common properties that share a key.
            eventMap.forEach { (key, value) -> attributes.put(key, value) }

            // The teacher fields are written last, so they override any same-named keys from
            // eventMap. When there is no teacher info, each field becomes "".
            attributes.put("teacher_id", CvIMManager.getTeacherInfo()?.teacherId ?: "")
            attributes.put("teacher_name", CvIMManager.getTeacherInfo()?.name ?: "")

            val classId = CvIMManager.getTeacherInfo()?.classId
            // class_id is always sent as a string, "" when absent.
            attributes.put("class_id", if (classId != null) classId.toString() else "")

            attributes.put("class_name", CvIMManager.getTeacherInfo()?.className ?: "")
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
        // Any exception from building or reporting is printed and swallowed, so a failed report
        // never reaches the caller.
        try {
            val jsonObject = JSONObject()
            // 自定义参数
            params.forEach {
                // The caller's params go in first, so the fixed check_* and is_recheck keys below
                // overwrite any params with the same names.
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
        val termId = map["term_id"] ?: ""
        val packageId = map["package_id"] ?: ""
        val packageName = map["package_name"] ?: ""
        val courseId = map["course_id"] ?: ""
        val courseName = map["course_name"] ?: ""
        val linkId = map["link_id"] ?: ""
        val linkName = map["link_name"] ?: ""
        // The map uses element_* names and key_point, which are reported as step_* and
        // is_key_step.
        val stepId = map["element_id"] ?: ""
        val stepType = map["element_type"] ?: ""
        val stepName = map["element_name"] ?: ""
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
            // Unlike courseStepVisit, is_key_step is sent as the raw string, not converted to a
            // Boolean.
            put("is_key_step", is_key_step)
            put("key_step_id", key_step_id)
            put("key_step_name", key_step_name)
            // Milliseconds become whole seconds, truncated; 2500 becomes 2.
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
            // Stay time is reported in whole seconds, truncated.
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
            // A null id passes this check, but putting null removes the key anyway. So package_id
            // is omitted for both null and 0, and any other value is sent as a string, for example
            // 12 becomes "12".
            if (packageId == null || packageId != 0L) {
                put("package_id", packageId?.toString())
            }

            put("package_name", packageName)
            // term_id and course_id follow the same rule as package_id: omitted for null or 0.
            if (termId == null || termId != 0L) {
                put("term_id", termId?.toString())
            }
            if (courseId == null || courseId != 0L) {
                put("course_id", courseId?.toString())
            }
            put("course_name", courseName)
            put("share_method", share_method)
            // share_location is added only when non-null.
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
        val appStartupTime = JSONObject().apply {
            // The float is sent unchanged; no unit conversion is done here.
            put("duration", startupTime)
        }
        SensorsHelper.report("App_StartupTime", appStartupTime)
    }


}
