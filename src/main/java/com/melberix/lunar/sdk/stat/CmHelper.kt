/*
 * Collects app analytics events and sends them through one path. Each public method builds a
 * string map of event fields and calls report, which may swap the event id for all_click events.
 * It then stamps userCode and user_id, from the cached user in the main process or from
 * GeneralWebPage's static fields in other processes, before handing off to
 * StatHelper.sendCommonEvent. Some methods also mirror the event to SensorsCustomReport or
 * SensorsHelper, or post a record to the backend through CommonService as a fire-and-forget RxJava
 * call. The start time written by sendStartEvent into SprefUtil is what computeOnlineDuration
 * later measures quit durations against.
 */
package com.melberix.lunar.sdk.stat

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import cn.melberix.mediaplayer.core.util.PlayerUtils
import com.callera.cutils.util.LogUtils
import com.melberix.lunar.MainApplication
import com.melberix.lunar.activity.VideoDetailActivity
import com.melberix.lunar.bean.AsoReportEvent
import com.melberix.lunar.bean.CoursePlayTimeBean
import com.melberix.lunar.bean.InteractCoursePlayTimeBean
import com.melberix.lunar.bean.OperationTimeBean
import com.melberix.lunar.bean.ProgressBarBean
import com.melberix.lunar.bean.ReportProcess
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.mine.ItemVO
import com.melberix.lunar.coursemodule.utils.reportdata.ReportEffectiveData
import com.melberix.lunar.coursemodule.utils.reportdata.ReportLiveRecordData
import com.melberix.lunar.coursemodule.utils.reportdata.ReportStepStayTimeBean
import com.melberix.lunar.coursemodule.view.ActualTimeControlComonent
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.SprefUtil
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.TimeUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsCustomReport370
import com.melberix.lunar.webview.GeneralWebPage
import com.melberix.sensors.SensorsHelper
import com.prinetia.xzz.http.RetrofitManager
import com.wp.exposure.ExposureUpload
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.ceil

/**
 * A stateless singleton: the only state it touches lives in SprefUtil, MainApplication,
 * MelbeRixHelper and GeneralWebPage. Maps passed in by callers are often written to, so callers
 * that reuse a map across events will see keys added here.
 */
object CmHelper {
    @JvmStatic
    fun init(context: Context) {
        StatHelper.init(context, true)
        UmHelper.init(context)
    }

    /**
     * Returns the current user id as text. In the main process an absent cached user gives the
     * string "null", because toString on a null receiver yields "null". "0" is returned only when
     * the lookup throws, since the empty catch leaves the initial value in place.
     */
    fun obtainUserId(): String {
        var userId = "0"
        try {
            // Processes other than the main one read the id from GeneralWebPage's static field
            // instead of the cached user info.
            if (MainApplication.isMainProcess()) {
                userId = MelbeRixHelper.getCachedUserInfo()?.id.toString()
            } else {
                userId = GeneralWebPage.baseUserId.toString()
            }
        } catch (e: java.lang.Exception) {
        }
        return userId
    }

    /**
     * Puts value under key only when value is non-empty. When value is empty and putIfEmpty is
     * true, fallbackValue's text is stored instead, so fallbackValue 0 stores "0" and a null
     * fallback stores "null". Otherwise the map is left unchanged.
     */
    fun addParamIfAccess(
        key: String,
        value: String,
        map: MutableMap<String, String>,
        putIfEmpty: Boolean = false,
        fallbackValue: Any? = null
    ) {
        // The key user_id is always refused before any other check, so every
        // addParamIfAccess("user_id", ...) call in this object leaves the map unchanged whatever
        // putIfEmpty says. The user_id that reaches StatHelper comes from addCommonElement, which
        // report runs on every event.
        if (key == "user_id") {
            return
        }
        if (value.isNotEmpty()) {
            map[key] = value
        } else if (putIfEmpty) {
            map[key] = fallbackValue.toString()
        }
    }


    /**
     * Seconds since the elapsedRealtime value that sendStartEvent saved, rounded up. For example,
     * 2,500 ms elapsed gives 2.5, which rounds up to 3. Dividing by 1000.0 keeps the fraction so
     * ceil can round it; integer division would truncate 2.5 to 2. elapsedRealtime counts from
     * device boot, so the saved value is only comparable within the same boot.
     */
    fun computeOnlineDuration(): Long {
        return ceil((SystemClock.elapsedRealtime() - SprefUtil.getStatReportTime()) / 1000.0).toLong()
    }


    /**
     * The single exit point for CmHelper's events. It picks the event id, adds the common user
     * fields and passes the map to StatHelper. useSr is not read in this body.
     */
    fun report(
        context: Context?,
        event_id: String,
        map: MutableMap<String, String>? = null,
        useSr: Boolean = true
    ) {
        var tmpEventId = event_id
        // For all_click events that carry an element, the element value becomes the event id. For
        // example, a map of page=home and element=buy is sent as event "buy", and the element key
        // stays in the map.
        if (tmpEventId == "all_click" && map != null && map["element"] != null) {
            map["element"]?.let {
                tmpEventId = it
            }
        }

        // When a map is given it is used as is, not copied. addCommonElement therefore writes
        // userCode and user_id into the caller's own map, and anything the caller does with that
        // map afterwards sees those keys.
        val tmpMap = map ?: mutableMapOf()
        addCommonElement(context, tmpMap)
        StatHelper.sendCommonEvent(tmpEventId, tmpMap)
    }

    /**
     * Adds userCode and user_id to the map, choosing the source by process the same way
     * obtainUserId does. A null map is ignored.
     */
    fun addCommonElement(context: Context?, map: MutableMap<String, String>?) {
        if (map == null) {
            return
        }
        try {
            if (MainApplication.isMainProcess()) {
                map["userCode"] = SettingConfigHelper.getUserCode()
                // With no cached user this stores the text "null", not an empty value.
                map["user_id"] = MelbeRixHelper.getCachedUserInfo()?.id.toString()
            } else {
                map["userCode"] = GeneralWebPage.baseUserCode
                map["user_id"] = GeneralWebPage.baseUserId.toString()
            }
        } catch (e: Exception) {
            // If a getter throws, the keys already written stay in place. userCode can be present
            // without user_id, and the event is still sent.
            e.printStackTrace()
        }
    }


    /**
     * Marks the start of a usage session and reports "start" with the channel. It also posts an
     * AsoReportEvent to the backend and ignores the result.
     */
    fun sendStartEvent(context: Context?) {
        // The start time must be stored before anything else, because computeOnlineDuration in
        // sendQuitEvent measures from this value; a quit reported without a prior start measures
        // from whatever SprefUtil last held.
        SprefUtil.putStatReportTime(SystemClock.elapsedRealtime())
        val map = hashMapOf("channel" to SystemUtil.getChannel())
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "start", map)
        // Fire-and-forget: subscribe() is given no callbacks, so neither the response nor a
        // failure reaches this code.
        RetrofitManager.get().create(CommonService::class.java).reportEvent(AsoReportEvent())
            .compose(
                ThreadScheduler.compose()
            ).subscribe()

    }

    /**
     * Reports "start_term" with the given term ids passed through as one string.
     */
    fun sendStartFirstObtainCourses(context: Context?, termIds: String) {
        val map = hashMapOf("term_id" to termIds)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "start_term", map)
    }

    /**
     * Reports "quit" with the session length in whole seconds since sendStartEvent. viewname and
     * quit_type are left out when their arguments are empty.
     */
    fun sendQuitEvent(context: Context?, viewName: String, quitWay: String) {
        val map = hashMapOf("duration" to "${computeOnlineDuration()}")
        addParamIfAccess("viewname", viewName, map)
        addParamIfAccess("quit_type", quitWay, map)
        report(context, "quit", map)
    }

    /**
     * Reports "login". The version is a fixed string and duration holds TimeUtil.getCurrentTime().
     * login_way is left out when empty.
     */
    fun sendLoginEvent(context: Context?, loginWay: String, isFirst: Boolean) {
        val map = hashMapOf(
            "channel" to SystemUtil.getChannel(), "is_first" to "$isFirst", "version" to "5.1.7",
            "os" to "android", "duration" to TimeUtil.getCurrentTime()
        )
        addParamIfAccess("login_way", loginWay, map)
        report(context, "login", map)

        // Only a first login also posts AsoReportEvent(2) and calls pushMtk; both are
        // fire-and-forget.
        if (isFirst) {
            RetrofitManager.get().create(CommonService::class.java)
                .reportEvent(AsoReportEvent(2))
                .compose(ThreadScheduler.compose()).subscribe()

            // retry(3) resubscribes up to three times after an error, so pushMtk is attempted at
            // most four times before the error goes to subscribe(), which has no error consumer.
            RetrofitManager.get().create(CommonService::class.java)
                .pushMtk()
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Because the map carries element, report sends this under the element name rather than
     * all_click: sendClickEvent(ctx, "home", "buy") is sent as event "buy".
     */
    fun sendClickEvent(context: Context?, pageName: String, elementName: String) {
        report(context, "all_click", hashMapOf("page" to pageName, "element" to elementName))
    }

    /**
     * Copies the given read-only map into a mutable one, so the caller's map is not modified by
     * report.
     */
    fun sendNemoEvent(
        context: Context?,
        event_id: String,
        map: Map<String, String>
    ) {
        report(context, event_id, map.toMutableMap())
    }

    fun sendOverTimeEvent(
        context: Context?,
        map: Map<String, String>
    ) {
        // Sends the given fields under the fixed id CompletetoastAppear on a mutable copy, so the
        // caller's map is left as it was.
        report(context, "CompletetoastAppear", map.toMutableMap())
    }

    /**
     * Writes into the caller's params map: page and element when non-empty, the study_state label,
     * and then the common user fields added by report.
     */
    fun sendClickEventWithParam(
        context: Context?,
        pageName: String,
        elementName: String,
        params: MutableMap<String, String>
    ) {
        // An empty elementName leaves params without element unless the caller already put one
        // there, and then the event is sent as plain all_click.
        addParamIfAccess("page", pageName, params)
        addParamIfAccess("element", elementName, params)
        // Codes "0" to "3" are replaced with the Chinese labels for being graded, passed, not
        // passed and not submitted. Any other value, including null, is left as it is.
        if (params.containsKey("study_state")) {
            when (params["study_state"]) {
                "0" -> params["study_state"] = "批改中"
                "1" -> params["study_state"] = "已通过"
                "2" -> params["study_state"] = "未通过"
                "3" -> params["study_state"] = "未提交"
            }
        }
        report(context, "all_click", params)
    }

    /**
     * Reports lesson progress to as many as four sinks: the backend, StatHelper, SensorsHelper and
     * SensorsCustomReport. The backend call depends only on eventName, and the others depend on
     * element.
     */
    fun sendLessonProgressEvent(
        context: Context?,
        progressBarBean: ProgressBarBean, eventName: String
    ) {
        // Only the lesson_progress_bar event is posted to postVideoPercent. This happens before
        // the element check below, so element 7 still reaches the backend.
        if (TextUtils.equals("lesson_progress_bar", eventName)) {
            RetrofitManager.get().create(CommonService::class.java)
                .postVideoPercent(
                    ReportProcess(
                        progressBarBean.term_id,
                        progressBarBean.course_id,
                        progressBarBean.play_percent,
                        progressBarBean.element,
                        eventName,
                        progressBarBean.link_id
                    )
                )
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        // For element 7 the method stops after the optional backend post; no analytics event of
        // any kind is sent.
        if (progressBarBean.element == 7) {
            return
        }

        // toS turns each field into text, and null becomes "". For example, link_name null gives
        // ("link_name", ""), which the filter below then drops.
        val add = hashMapOf(
            toS("user_id", progressBarBean.user_id),
            toS("element", progressBarBean.element),
            toS("term_id", progressBarBean.term_id),
            toS("course_id", progressBarBean.course_id),
            toS("play_percent", progressBarBean.play_percent),
            toS("link_id", progressBarBean.link_id),
            toS("link_name", progressBarBean.link_name),
            toS("step_id", progressBarBean.step_id)
        )

        val map = HashMap<String, String>()
        // Keeps only non-empty values, so null fields never reach StatHelper as keys; a numeric 0
        // survives because its text is "0".
        for ((key, value) in add) {
            if (!TextUtils.isEmpty(value)) {
                map[key] = value
            }
        }

        // JSONObject.put throws JSONException for values such as a non-finite double; the empty
        // catch drops the SensorsHelper report in that case without stopping the StatHelper and
        // SensorsCustomReport calls below.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("element", progressBarBean.element)
            jsonObject.put("term_id", progressBarBean.term_id)
            jsonObject.put("course_id", progressBarBean.course_id)
            jsonObject.put("play_percent", progressBarBean.play_percent)
            jsonObject.put("link_id", progressBarBean.link_id)
            jsonObject.put("link_name", progressBarBean.link_name)
            jsonObject.put("step_id", progressBarBean.step_id)
            SensorsHelper.report(eventName, jsonObject)
        } catch (e: Exception) {
        }
        // report receives a fresh HashMap, so the common user fields are added to that copy and
        // not to map.
        report(context, eventName, HashMap(map))
        // Unlike the filtered map, these arguments use toString directly, so a null field arrives
        // here as the text "null".
        SensorsCustomReport.lessonProgressBar(
            progressBarBean.element.toString(),
            progressBarBean.play_percent.toString(),
            progressBarBean.link_id.toString(),
            progressBarBean.link_name,
            progressBarBean.course_id.toString(),
            progressBarBean.course_name.toString(),
            progressBarBean.term_id.toString(),
            progressBarBean.term_name.toString(),
            progressBarBean.package_id.toString(),
            progressBarBean.package_name.toString()
        )
    }

    /**
     * Reports course play time, and when EFFECTIVE_TIME is given also uploads an effective-time
     * record built from the bean and, when present, the component's report object.
     */
    fun sendCoursePlayTimeEvent(
        context: Context?,
        coursePlayTimeBean: CoursePlayTimeBean,
        eventName: String,
        EFFECTIVE_TIME: String? = null,
        comonent: ActualTimeControlComonent? = null
    ) {
        val add = hashMapOf(
            toS("user_id", coursePlayTimeBean.user_id),
            toS("term_id", coursePlayTimeBean.term_id),
            toS("course_id", coursePlayTimeBean.course_id),
            toS("course_length", coursePlayTimeBean.course_length),
            toS("duration", coursePlayTimeBean.time),
            toS("play_time", coursePlayTimeBean.play_time),
            toS("link_id", coursePlayTimeBean.link_id),
            toS("link_name", coursePlayTimeBean.link_name),
            toS("step_id", coursePlayTimeBean.step_id),
            toS("element", coursePlayTimeBean.element),
            toS("is_complete", coursePlayTimeBean.is_complete),
            toS("tool_type", coursePlayTimeBean.tool_type)
        )

        // effective_time is added after the toS pairs, so it goes through the same empty-value
        // filter; an empty EFFECTIVE_TIME is dropped from the map but still triggers the upload.
        if (EFFECTIVE_TIME != null) {
            add["effective_time"] = EFFECTIVE_TIME
            // package_id falls back to 0 when null. course_length is converted by
            // PlayerUtils.timeToLong for the record, while the map keeps the original text.
            CmHelper.reportEffectiveTime(
                ReportEffectiveData(
                    coursePlayTimeBean.term_id,
                    coursePlayTimeBean.course_id,
                    coursePlayTimeBean.package_id?.toLong() ?: 0,
                    coursePlayTimeBean.link_id,
                    coursePlayTimeBean.step_id,
                    comonent?.getReportObject(),
                    PlayerUtils.timeToLong(coursePlayTimeBean.course_length)
                )
            )
        }

        // Same empty-value filter as in sendLessonProgressEvent: fields that are null or blank
        // text become absent keys.
        val map = HashMap<String, String>()
        for ((key, value) in add) {
            if (!TextUtils.isEmpty(value)) {
                map[key] = value
            }
        }
        // Only rc_play_time events are mirrored to SensorsCustomReport. There a null
        // EFFECTIVE_TIME arrives as the text "null", and a null link_name arrives as "".
        if (eventName == "rc_play_time") {
            SensorsCustomReport.sendCoursePlayTimeEvent(context, coursePlayTimeBean, eventName, EFFECTIVE_TIME)
            SensorsCustomReport.rcPlayTime(
                coursePlayTimeBean.course_length.toString(), coursePlayTimeBean.play_time,
                coursePlayTimeBean.time.toString(), EFFECTIVE_TIME.toString(), coursePlayTimeBean.element.toString(),
                coursePlayTimeBean.link_id.toString(),
                coursePlayTimeBean.link_name.orEmpty(), coursePlayTimeBean.course_id.toString(),
                coursePlayTimeBean.course_name.toString(),
                coursePlayTimeBean.term_id.toString(),
                coursePlayTimeBean.term_name.toString(),
                coursePlayTimeBean.package_id.toString(),
                coursePlayTimeBean.package_name.toString()
            )
        }
        report(context, eventName, HashMap(map))
    }

    /**
     * A null record is ignored. Otherwise it is posted on the io scheduler; the response is
     * discarded, and without an error consumer a failure goes to RxJavaPlugins' global error
     * handler.
     */
    @SuppressLint("CheckResult")
    fun reportEffectiveTime(data: ReportEffectiveData?) {
        if (data == null) return
        RetrofitManager.get().create(CommonService::class.java).uploadEffectiveDataRecord(data)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Builds the interactive-course counterpart of sendCoursePlayTimeEvent. It adds section, story
     * and lesson fields, but posts no effective-time record to the backend even when
     * EFFECTIVE_TIME is given.
     */
    fun sendInteractCoursePlayTime(
        context: Context?,
        bean: InteractCoursePlayTimeBean,
        eventName: String,
        EFFECTIVE_TIME: String? = null
    ) {
        val add = hashMapOf(
            toS("user_id", bean.user_id),
            toS("term_id", bean.term_id),
            toS("course_id", bean.course_id),
            toS("course_length", bean.course_length),
            toS("section_time", bean.section_time),
            toS("play_time", bean.play_time),
            toS("duration", bean.time),
            toS("element", bean.element),
            toS("package_id", bean.package_id),
            toS("link_id", bean.link_id),
            toS("link_name", bean.link_name),
            toS("is_complete", bean.is_complete),
            toS("section_id", bean.section_id),
            toS("story_name", bean.story_name),
            toS("tool_type", bean.tool_type),
            toS("is_last", bean.is_last),
            toS("lesson_type", bean.lesson_type)
        )

        if (EFFECTIVE_TIME != null) {
            add["effective_time"] = EFFECTIVE_TIME
        }
        // Logs the effective time and element at error level on every call, whatever the event
        // name.
        LogUtils.e(">>>>>>EFFECTIVE_TIME:$EFFECTIVE_TIME  | ${bean.element}")
        val map = HashMap<String, String>()
        for ((key, value) in add) {
            if (!TextUtils.isEmpty(value)) {
                map[key] = value
            }
        }
        // As in the course variant, only rc_play_time is mirrored to SensorsCustomReport, here
        // through rcOperateTime with the bean's time as the duration.
        if (eventName == "rc_play_time") {
            SensorsCustomReport.sendInteractCoursePlayTime(context, bean, eventName, EFFECTIVE_TIME)
            SensorsCustomReport.rcOperateTime(
                bean.time.toString(), bean.element.toString(),
                bean.link_id.toString(),
                bean.link_name.toString(),
                bean.course_id.toString(),
                bean.course_name.toString(),
                bean.term_id.toString(),
                bean.term_name.toString(),
                bean.package_id.toString(),
                bean.package_name.toString()
            )
        }
        report(context, eventName, HashMap(map))
    }

    /**
     * Reports an interactive operation duration to StatHelper and always mirrors it through
     * rcOperateTime, unlike sendInteractCoursePlayTime, which mirrors only for rc_play_time.
     */
    fun sendInteractOperationTime(
        context: Context?,
        bean: InteractCoursePlayTimeBean,
        eventName: String
    ) {
        val add = hashMapOf(
            toS("user_id", bean.user_id),
            toS("term_id", bean.term_id),
            toS("course_id", bean.course_id),
            toS("duration", bean.time),
            toS("element", bean.element),
            toS("package_id", bean.package_id),
            toS("link_id", bean.link_id),
            toS("link_name", bean.link_name),
            toS("is_complete", bean.is_complete),
            toS("section_id", bean.section_id),
            toS("story_name", bean.story_name),
            toS("tool_type", bean.tool_type),
            toS("is_last", bean.is_last),
            toS("lesson_type", bean.lesson_type)
        )
        val map = HashMap<String, String>()
        for ((key, value) in add) {
            if (!TextUtils.isEmpty(value)) {
                map[key] = value
            }
        }
        // report runs on a copy, so map keeps only the bean's fields.
        report(context, eventName, HashMap(map))
        SensorsCustomReport.rcOperateTime(
            bean.time.toString(), bean.element.toString(),
            bean.link_id.toString(),
            bean.link_name.toString(),
            bean.course_id.toString(),
            bean.course_name.toString(),
            bean.term_id.toString(),
            bean.term_name.toString(),
            bean.package_id.toString(),
            bean.package_name.toString()
        )
    }

    /**
     * mutableMapOf gives an insertion-ordered map, but the entries are re-collected into a HashMap
     * below, so key order does not reach report.
     */
    fun sendInteractProgressTime(
        context: Context?,
        bean: InteractCoursePlayTimeBean,
        eventName: String
    ) {
        val add = mutableMapOf(
            toS("user_id", bean.user_id),
            toS("term_id", bean.term_id),
            toS("course_id", bean.course_id),
            toS("play_time", bean.play_time),
            toS("element", bean.element),
            toS("package_id", bean.package_id),
            toS("link_id", bean.link_id),
            toS("link_name", bean.link_name),
            toS("is_complete", bean.is_complete),
            toS("section_id", bean.section_id),
            toS("story_name", bean.story_name),
            toS("tool_type", bean.tool_type),
            toS("is_last", bean.is_last),
            toS("lesson_type", bean.lesson_type)
        )
        val map = HashMap<String, String>()
        for ((key, value) in add) {
            if (!TextUtils.isEmpty(value)) {
                map[key] = value
            }
        }
        report(context, eventName, HashMap(map))
        // play_time is passed where sendLessonProgressEvent passes play_percent. It is used as
        // given, without toString, so it must already be a String.
        SensorsCustomReport.lessonProgressBar(
            bean.element.toString(),
            bean.play_time,
            bean.link_id.toString(),
            bean.link_name.toString(),
            bean.course_id.toString(),
            bean.course_name.toString(),
            bean.term_id.toString(),
            bean.term_name.toString(),
            bean.package_id.toString(),
            bean.package_name.toString()
        )
    }

    /**
     * Reports operation time for non-interactive steps. It uses the same filter as the other bean
     * reports, and then always mirrors through rcOperateTime.
     */
    fun sendOperationTimeEvent(
        context: Context?,
        operationTimeBean: OperationTimeBean,
        eventName: String
    ) {
        val add = hashMapOf(
            toS("user_id", operationTimeBean.user_id),
            toS("term_id", operationTimeBean.term_id),
            toS("course_id", operationTimeBean.course_id),
            toS("duration", operationTimeBean.time),
            toS("element", operationTimeBean.element),
            toS("link_id", operationTimeBean.link_id),
            toS("link_name", operationTimeBean.link_name),
            toS("step_id", operationTimeBean.step_id)
        )
        // Logs the whole bean through its toString at debug level.
        LogUtils.d(">>>>>>time:$operationTimeBean")
        val map = HashMap<String, String>()
        for ((key, value) in add) {
            if (!TextUtils.isEmpty(value)) {
                map[key] = value
            }
        }
        report(context, eventName, HashMap(map))
        SensorsCustomReport.rcOperateTime(
            operationTimeBean.time.toString(), operationTimeBean.element.toString(),
            operationTimeBean.link_id.toString(),
            operationTimeBean.link_name.toString(),
            operationTimeBean.course_id.toString(),
            operationTimeBean.course_name.toString(),
            operationTimeBean.term_id.toString(),
            operationTimeBean.term_name.toString(),
            operationTimeBean.package_id.toString(),
            operationTimeBean.package_name.toString()
        )
    }

    /**
     * Posts a step stay-time record on the io scheduler and discards the result. A null record is
     * not possible here because the parameter type is non-null.
     */
    fun reportStepStayTime(data: ReportStepStayTimeBean) {
        RetrofitManager.get().create(CommonService::class.java).postStepStayTime(data)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Reports page_visit with the page name. The putIfEmpty fallback never takes effect, because
     * addParamIfAccess rejects the user_id key before it looks at putIfEmpty.
     */
    fun sendPageVisitEvent(context: Context?, pageName: String) {
        val map = hashMapOf("page" to pageName)
        addParamIfAccess("user_id", obtainUserId(), map, putIfEmpty = true, fallbackValue = 0)
        report(context, "page_visit", map)
    }

    fun sendTeacherSmallAdsExposureEvent(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "add_teacher_small_ads", map)
    }

    fun sendClickAddTeacherSmallAdsEvent(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "click_add_teacher_small_ads", map)
    }

    /**
     * Sends add_teacher_ads. The type value goes into the map as given, even when empty, because
     * it is not passed through addParamIfAccess.
     */
    fun sendAddTeacherExposureEvent(context: Context?, teacherType: String) {
        val map = hashMapOf("type" to teacherType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "add_teacher_ads", map)
    }

    fun sendCourseAdsExposureEvent(context: Context?, type: String) {
        val map = hashMapOf("type" to type)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "trialcourse_banner_ads", map)
    }

    fun sendCourseAdsClickEvent(context: Context?, type: String) {
        val map = hashMapOf("type" to type)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "trialcourse_banner_click", map)
    }

    fun sendAddTeacherButtonEvent(context: Context?, teacherType: String) {
        val map = hashMapOf("type" to teacherType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "add_teacher_button", map)
    }

    fun sendTeacherCardDetailPageEvent(context: Context?, teacherType: String) {
        val map = hashMapOf("type" to teacherType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "add_details_page", map)
    }

    /**
     * Sends add_teacher_qrcode with the class time and teacher type passed straight through.
     */
    fun sendDialogVisitEvent(context: Context?, teacherType: String, classTime: String) {
        val map = hashMapOf("time" to classTime, "type" to teacherType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "add_teacher_qrcode", map)
    }

    /**
     * Three-text-argument overload for click_add_teacher. The Int? overload further down sends the
     * same event id with only type.
     */
    fun sendClickAddTeacher(context: Context?, teacherType: String, classTime: String, source: String) {
        val map = hashMapOf("time" to classTime, "type" to teacherType, "source" to source)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "click_add_teacher", map)
    }

    fun sendAskAddTeacherAlertEvent(context: Context?, teacherType: String) {
        val map = hashMapOf("type" to teacherType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "ask_add_teacher_alert", map)
    }

    /**
     * Sends class_appear; every id is expected as text and is stored unchecked, so empty strings
     * are sent as empty values.
     */
    fun sourceSpaceDuration(
        context: Context?,
        duration: String,
        courseId: String,
        packageId: String,
        termId: String,
        classId: String,
        source: String
    ) {
        val map = hashMapOf(
            "duration" to duration,
            "course_id" to courseId,
            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId,
            "source" to source
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_appear", map)
    }

    /**
     * Sends class_bestwork_appear with the success flag as the caller's text.
     */
    fun bestWorkExposure(
        context: Context?,
        yid: String,
        success: String,
        courseId: String,
        packageId: String,
        termId: String,
        classId: String
    ) {
        val map = hashMapOf(
            "yid" to yid,
            "success" to success,
            "course_id" to courseId,
            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_bestwork_appear", map)
    }

    fun clickBestWork(
        context: Context?,
        yid: String,
        courseId: String,
        packageId: String,
        termId: String,
        classId: String
    ) {
        val map = hashMapOf(
            "yid" to yid,
            "course_id" to courseId,
            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_bestwork_play_click", map)
    }

    fun clickSeeBestWorkVideo(
        context: Context?,
        yid: String,
        courseId: String,
        packageId: String,
        termId: String,
        classId: String
    ) {
        val map = hashMapOf(
            "yid" to yid,
            "course_id" to courseId,
            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_bestwork_video_click", map)
    }

    fun clickPlayTeacherVoice(
        context: Context?,
        yid: String,
        courseId: String,
        packageId: String,
        termId: String,
        classId: String
    ) {
        val map = hashMapOf(
            "yid" to yid,
            "course_id" to courseId,
            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_bestwork_comment_click", map)
    }

    fun sendAskSuccessAddTeacherEvent(context: Context?, teacherType: String) {
        val map = hashMapOf("type" to teacherType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "ask_sucess_add_teacher", map)
    }

    /**
     * totalBond is sent under quantity and leftDevice under number.
     */
    fun devicePageExposure(context: Context?, totalBond: String, leftDevice: String) {
        val map = hashMapOf("quantity" to totalBond, "number" to leftDevice)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "device_page", map)
    }

    fun submitRemoveDevice(context: Context?, removeDevice: String) {
        val map = hashMapOf("type" to removeDevice)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "click_remove_device", map)
    }

    //点击课程入口
    fun clickSourceEntrance(context: Context?) {

        // An empty map is passed, so the event holds only the userCode and user_id that report
        // adds.
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "course_class_entrance_click", map)
    }

    fun teacherCardAppear(
        context: Context?,
        courseId: String,
        packageId: String,
        termId: String,
        classId: String
    ) {
        val map = hashMapOf(
            "course_id" to courseId,
            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_teacher_appear", map)
    }

    fun viewTeacherQRCore(
        context: Context?,
        courseId: String,
        packageId: String,
        termId: String,
        classId: String
    ) {
        val map = hashMapOf(
            "course_id" to courseId,
            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_teacher_QRcode", map)
    }

    fun sendAskProblemAddTeacherEvent(context: Context?, teacherType: String) {
        val map = hashMapOf("type" to teacherType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "ask_problem_add_teacher", map)
    }

    /**
     * A null source is sent as the text "null", because toString is called on the nullable value.
     */
    fun sendPageVisitEventWithWhereFrom(context: Context?, pageName: String, source: String?) {
        val map = hashMapOf("page" to pageName, "source" to source.toString())
        addParamIfAccess("user_id", obtainUserId(), map, putIfEmpty = true, fallbackValue = 0)
        report(context, "page_visit", map)
    }

    /**
     * Sends syllabus_dur with a fixed element label. The ids are formatted with string templates,
     * so Long values appear as plain digits.
     */
    fun sendCurriculumItemClickEvent(
        context: Context?,
        packageId: Long,
        termId: Long,
        courseId: String,
        beforeTime: String
    ) {
        val map = hashMapOf(
            "element" to "课表课程入口",
            "package_id" to "$packageId",
            "term_id" to "$termId",
            "course_id" to "$courseId",
            "before_time" to beforeTime
        )
        addParamIfAccess("user_id", obtainUserId(), map, putIfEmpty = true, fallbackValue = 0)
        report(context, "syllabus_dur", map)
    }

    /**
     * The map carries element, so report sends this under the element's own text as the event id;
     * an empty element still changes the id, to the empty string.
     */
    fun sendElementClickEvent(context: Context?, element: String) {
        val map = hashMapOf("element" to element)
        addParamIfAccess("user_id", obtainUserId(), map, putIfEmpty = true, fallbackValue = 0)
        report(context, "all_click", map)
    }

    /**
     * Because element is set to a fixed label, report replaces all_click with that label as the
     * event id.
     */
    fun sendAddTeacherWeChat(context: Context?, packageId: String, termId: String, weChatNum: String) {
        val map = hashMapOf(
            "package_id" to packageId,
            "term_id" to termId,
            "wechat_num" to weChatNum,
            "element" to "添加班主任"
        )
        addParamIfAccess("user_id", obtainUserId(), map, true, 0)
        report(context, "all_click", map)
    }

    /**
     * Again an all_click with a fixed element label, so the event id sent is that label, with
     * miss_lesson as decimal text.
     */
    fun sendBackToLastStudy(context: Context?, missLesson: Int, courseId: String) {
        val map = hashMapOf(
            "miss_lesson" to "$missLesson",
            "element" to "回到上次的课程",
            "course_id" to courseId
        )
        addParamIfAccess("user_id", obtainUserId(), map, true, 0)
        report(context, "all_click", map)
    }

    /**
     * The element value "link" is non-empty, so report sends this as event "link". link_state
     * reads unlocked or locked from the boolean.
     */
    fun sendEnterLinkEvent(context: Context?, linkName: String, link_id: Long, unLocked: Boolean, course_id: Long) {
        val map = hashMapOf(
            "link_name" to linkName,
            toS("link_id", link_id),
            "link_state" to (if (unLocked) "unlocked" else "locked"),
            toS("course_id", course_id)
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        addParamIfAccess("element", "link", map)
        report(context, "all_click", map)
    }

    /**
     * Sends quit_link with a link duration whose unit comes from the caller; the ids pass through
     * toS, so they are never null here.
     */
    fun sendQuitLinkEvent(context: Context?, linkName: String, link_id: Long, duration: Long, course_id: Long) {
        val map = hashMapOf(
            "link_name" to linkName,
            toS("link_id", link_id),
            toS("duration", duration),
            toS("course_id", course_id)
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "quit_link", map)
    }

    //个人中心-人工登出
    fun sendLogoutClickEvent(context: Context?) {
        // Sends log_out with the channel only.
        val map = hashMapOf("channel" to SystemUtil.getChannel())
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "log_out", map)
    }

    //主弹窗事件
    fun sendPermissionClickEvent(context: Context?, isAgree: Boolean) {
        // is_agree is the boolean's text, "true" or "false".
        val map = hashMapOf("channel" to SystemUtil.getChannel(), "is_agree" to "$isAgree")
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "user_agreement", map)
    }

    //闪屏图出现
    fun sendSplashAdShowEvent(
        context: Context?,
        showsplashflag: Boolean,
        img_url: String?,
        jump_url: String?,
        news_title: String?,
        news_id: String?
    ) {
        // Null image, link, title and id arguments become empty values rather than "null".
        // showsplashflag is not placed in the map.
        val map = hashMapOf(
            "channel" to SystemUtil.getChannel(),
            "cover" to (img_url ?: ""),
            "url" to (jump_url ?: ""),
            "title" to (news_title ?: ""),
            "yid" to (news_id ?: "")
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "entry_page_view", map)
    }

    //闪屏图跳转
    fun sendSplashAdClickEvent(
        context: Context?,
        showsplashflag: Boolean,
        img_url: String?,
        jump_url: String?,
        news_title: String?,
        news_id: String?
    ) {
        // Same fields as the splash show event, sent under entry_page_click.
        val map = hashMapOf(
            "channel" to SystemUtil.getChannel(),
            "cover" to (img_url ?: ""),
            "url" to (jump_url ?: ""),
            "title" to (news_title ?: ""),
            "yid" to (news_id ?: "")
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "entry_page_click", map)
    }

    //闪屏跳过
    fun sendSplashAdSkipEvent(
        context: Context?,
        img_url: String?,
        jump_url: String?,
        news_title: String?,
        news_id: String?
    ) {
        // Same fields again under skip_page_click; this overload has no flag parameter.
        val map = hashMapOf(
            "channel" to SystemUtil.getChannel(),
            "cover" to (img_url ?: ""),
            "url" to (jump_url ?: ""),
            "title" to (news_title ?: ""),
            "yid" to (news_id ?: "")
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "skip_page_click", map)
    }

    //登录页面曝光
    fun sendLoginPageVisit(context: Context?, page_from: String, pageType: Int, isFirstPage: Boolean) {
        // pageType and isFirstPage are sent as decimal and boolean text.
        val map = hashMapOf("source" to page_from, "page_type" to "$pageType", "is_first_page" to "$isFirstPage")
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "login_visit", map)
    }

    //一键登陆按钮点击
    fun sendOneKeyLoginClick(context: Context?, page_from: String, element: Int) {
        // The element code is sent as decimal text. The event id here is fixed, so the element
        // does not replace it as it does for all_click.
        val map = hashMapOf("source" to page_from, "element" to "$element")
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "onekeylogin_click", map)
    }

    //其他方式登陆按钮点击
    fun sendOtherLoginClick(context: Context?, page_from: String, element: Int) {
        val map = hashMapOf("source" to page_from, "element" to "$element")
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "otherlogin_click", map)
    }

    //一键登陆失败事件
    fun sendOnekeyLoginError(context: Context?, error_reason: String) {
        val map = hashMapOf("error_reason" to error_reason)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "onekeylogin_error", map)
    }

    //弹窗广告出现
    fun sendAdPopView(
        context: Context?,
        page: String,
        picurl: String,
        url: String,
        isSuccess: Boolean,
        id: String,
        title: String
    ) {
        // success is "true" or "false"; the other values are stored as given.
        val map = hashMapOf(
            "source" to page,
            "cover" to picurl,
            "url" to url,
            "success" to "$isSuccess",
            "yid" to id,
            "title" to title
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "pop_view", map)
    }

    //弹窗广告点击
    fun sendAdPopClick(
        context: Context?,
        page: String,
        element: Int,
        picurl: String,
        url: String,
        id: String,
        title: String
    ) {
        val map = hashMapOf(
            "source" to page,
            "element" to "$element",
            "cover" to picurl,
            "url" to url,
            "yid" to id,
            "title" to title
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        // Only this ad click wraps report in a try; an exception from StatHelper or the user
        // lookup is printed and not passed on.
        try {
            report(context, "pop_click", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //个人中心停留时间
    fun sendPersonCenterTimeEvent(context: Context?, duration: Long) {
        // duration is sent as decimal text in whatever unit the caller measured.
        val map =
            hashMapOf(
                "channel" to SystemUtil.getChannel(), "duration" to "$duration"
            )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "personal_leave", map)
    }

    //个人中心-周周打卡/积分商城点击
    fun sendEshopClickEvent(context: Context?, iconUrl: String) {
        val map = hashMapOf("source" to "个人中心", "cover" to iconUrl)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "eshop_click", map)
    }

    //个人中心-邀请有礼点击
    fun sendShareEventClick(context: Context?, iconUrl: String) {
        val map = hashMapOf("source" to "个人中心", "cover" to iconUrl)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "share_click", map)
    }

    //个人中心功能项点击
    fun sendPersonCenterClickEvent(context: Context?, item: ItemVO) {
        // Takes id, text and router from the item as they are; the map's declared types require
        // them to be non-null Strings.
        val map = hashMapOf("yid" to item.id, "title" to item.text, "url" to item.router)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "personal_click", map)
    }

    //发现页文章点击
    fun sendExtendContentEvent(
        context: Context?,
        source: String?,
        yid: String?,
        title: String?,
        extra3: String?,
        cover: String?,
        extra5: String?,
        url: String?,
        extra7: String?
    ) {
        // Only source, yid, title, cover and url go into the map; each null argument becomes the
        // text "null".
        val map = hashMapOf(
            "source" to source.toString(), "yid" to yid.toString(), "title" to title.toString(),
            "cover" to cover.toString(), "url" to url.toString()
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "discover_click", map)
    }

    /**
     * H5 and video events store the source under the key sourse. They make no addParamIfAccess
     * call, but report still adds userCode and user_id.
     */
    fun sendH5VisitEvent(
        context: Context?,
        url: String, source: String, title: String
    ) {
        val map = hashMapOf("url" to url, "sourse" to source, "title" to title)
        report(context, "h5_visit", map)
    }

    fun sendH5QuiteEvent(
        context: Context?,
        url: String, source: String,
        title: String, duration: Long
    ) {
        // duration is the caller's Long, written as decimal text.
        val map = hashMapOf("url" to url, "sourse" to source, "title" to title, "duration" to "$duration")
        report(context, "h5_stay", map)
    }

    fun sendVideoDetailVisitEvent(
        context: Context?, url: String,
        source: String, title: String
    ) {
        // yid comes from the static VideoDetailActivity.YID, falling back to "0" when it is null,
        // not from the arguments.
        val map = hashMapOf(
            "yid" to (VideoDetailActivity.YID ?: "0"), "url" to url, "title" to title,
            "sourse" to source
        )
        report(context, "workpage_visit", map)
    }

    fun sendVideoVisitEvent(
        context: Context?, url: String,
        title: String, source: String
    ) {
        val map = hashMapOf(
            "url" to url, "sourse" to source, "title" to title
        )
        report(context, "videoplay_visit", map)
    }

    fun sendVideoStayEvent(
        context: Context?, url: String,
        source: String, title: String,
        duration: Long, play_time_degree: String
    ) {
        // The map uses the key sourse; play_time_degree is already a String, so its toString
        // returns the same text.
        val map = hashMapOf(
            "url" to url, "title" to title, "sourse" to source, "duration" to duration.toString(),
            "play_time_degree" to play_time_degree.toString()
        )
        report(context, "videoplay_stay", map)
    }

    fun sendPlayerVisitEvent(
        context: Context?, id: String, title: String,
        workid: String
    ) {
        // Sends workplayer_visit with the id, title and work id as given.
        val map = hashMapOf(
            "yid" to id, "title" to title, "work_id" to workid
        )
        report(context, "workplayer_visit", map)
    }

    //发现底栏点击
    fun sendBottomBarEvent(context: Context?, tabIndex: Int, clickType: Int) {
        // clickType picks the event id and tabIndex picks the source label. For example, clickType
        // 2 with tabIndex 1 sends discover_visit with the course-page label, and an out-of-range
        // code yields the literal text "null".
        val event_id = when (clickType) {
            0 -> "homepage_bar_click"
            1 -> "course_visit"
            2 -> "discover_visit"
            3 -> "personal_visit"
            else -> "null"
        }
        val source = when (tabIndex) {
            0 -> "首页"
            1 -> "课程页"
            2 -> "拓展页"
            3 -> "个人中心"
            else -> "null"
        }
        val map = hashMapOf("source" to source)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, event_id, map)
    }

    //线上行为日志
    fun sendClickAddTeacher(context: Context?, type: Int?) {
        // A null type is sent as the text "null".
        val map = hashMapOf("type" to type.toString())
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "click_add_teacher", map)
    }

    fun sendClickAddTeacherHelp(context: Context?, type: Int?) {

        // Same field as sendClickAddTeacher(Int?), under click_add_teacher_tab.
        val map = hashMapOf("type" to type.toString())
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "click_add_teacher_tab", map)
    }

    //首页上新卡

    //投屏卡片进入

    fun sendHomeWorksShowEvent(context: Context?, yid: String?, title: String?) {

        // Null yid or title become "null" here, unlike sendHomeWorksMuteClickEvent, which uses "".
        val map = hashMapOf(
            "channel" to SystemUtil.getChannel(),
            "yid" to yid.toString(),
            "title" to title.toString()
        )
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "homepage_card_appear", map, false)
    }

    //卡片投屏点击量
    fun sendHomeWorksClickEvent(context: Context?, yid: String?, title: String?, duration: Long) {

        // Adds the caller's duration as decimal text to the card fields.
        val map = hashMapOf(
            "channel" to SystemUtil.getChannel(),
            "yid" to yid.toString(),
            "title" to title.toString(),
            "duration" to "$duration"
        )
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "homepage_card_click", map)
    }

    fun sendHomeWorksCardClickEvent(context: Context?, yid: String?, title: String?, duration: Long) {
        // Builds the map step by step with the same null-to-"null" behavior.
        val map = HashMap<String, String>()
        map["yid"] = yid.toString()
        map["title"] = title.toString()
        map["duration"] = duration.toString()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "workpage_list_card_click", map)
    }

    //不带参数卡片投屏点击量
    fun sendHomeWorkLikeOrJumpWorkClickEvent(context: Context, yid: String?, title: String?, isLike: Boolean = true) {
        // This one requires a non-null Context, unlike its neighbours.
        val map = HashMap<String, String>()
        map["channel"] = SystemUtil.getChannel()
        map["yid"] = yid.toString()
        map["title"] = title.toString()
        addParamIfAccess("user_id", obtainUserId(), map)
        // isLike chooses between the like event and the player-jump event; everything else about
        // the two is identical.
        report(context, if (isLike) "homepage_card_like_click" else "homepage_card_workplayer_click", map)
    }


    fun sendHomeWorksMuteClickEvent(context: Context?, yid: String?, title: String?) {
        // Null yid or title are sent as empty values.
        val map = hashMapOf(
            "channel" to SystemUtil.getChannel(),
            "yid" to (yid ?: ""),
            "title" to (title ?: "")
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "homepage_card_mute_click", map)
    }

    /**
     * Passes a map supplied by the web layer straight to report, so that map gains userCode and
     * user_id. isMtkEvent is forwarded as report's useSr.
     */
    fun sendWebReport(context: Context?, eventId: String, map: MutableMap<String, String>, isMtkEvent: Boolean = false) {
        report(context, eventId, map, isMtkEvent)
    }

    fun sendMoreWorkPageClickEvent(context: Context?) {
        // With no map, report creates an empty one and the event carries only the common user
        // fields.
        report(context, "click_more_workpage")
    }

    fun sendWorkPageListEvent(context: Context?) {
        report(context, "workpage_list")
    }

    //扩展页上新卡片
    fun sendHomeWorkListLikeClickEvent(context: Context?, yid: String, title: String) {
        val map = HashMap<String, String>()
        map["yid"] = yid
        map["title"] = title
        // No addParamIfAccess call here; the user fields still come from report.
        report(context, "workpage_list_card_like_click", map)
    }

    fun sendHomeWorkListPlayClickEvent(context: Context?, yid: String, workId: String, title: String) {
        val map = HashMap<String, String>()
        map["yid"] = yid
        map["work_id"] = workId
        map["title"] = title
        report(context, "workpage_list_workplayer_click", map)
    }

    fun sendExtendContentExpose(
        context: Context?,
        source: String?,
        yid: String?,
        title: String?,
        extra3: String?,
        cover: String?,
        extra5: String?,
        extra6: String?,
    ) {
        // The event is sent only when ExposureUpload.extendUploadDelay, keyed by title and yid
        // with a 100 ms delay argument, returns true. Otherwise nothing is reported for this call.
        if (ExposureUpload.extendUploadDelay(title.orEmpty(), yid.orEmpty(), delayTime = 100L)) {
            val map = HashMap<String, String>()
            map["source"] = source.toString()
            map["yid"] = yid.toString()
            map["title"] = title.toString()
            map["cover"] = cover.toString()
            addParamIfAccess("user_id", obtainUserId(), map)
            report(context, "discover_secondblock_appear", map, false)
        }
    }

    /********************课程播放器埋点信息***********************/
    //播放器完成
    fun sendCourseLinkComplete(context: Context?, element: String, map: HashMap<String, String>?) {
        // A null map skips the element write, and report then sends is_leave with a new map
        // holding only the user fields.
        map?.put("element", element)
        report(context, "is_leave", map)
    }

    //播放器进入步数
    fun sendCourseEnterStep(context: Context?, from: String, map: HashMap<String, String>) {
        // The Sensors mirror runs before report, so it sees from but not yet userCode or user_id,
        // which report adds to this same map afterwards.
        map["from"] = from
        SensorsCustomReport370.enterStep(map)
        report(context, "enter_step", map)
    }

    //播放器离开步数
    fun sendCourseLeaveStep(
        context: Context?,
        duration: Long,
        map: HashMap<String, String>,
        length: CoursePlayLength?
    ) {
        // Writes duration into the caller's map, plus effective_time and course_length when a
        // length is known. It then posts the step stay time, mirrors to Sensors and sends
        // leave_step.
        map["duration"] = "$duration"
        length?.let {
            map["effective_time"] = it.playLength
            map["course_length"] = it.courseLength

            // Reads ids back out of the text map. Each must be absent or a decimal number, because
            // String.toLong throws NumberFormatException otherwise, and nothing in this method
            // catches it.
            CmHelper.reportEffectiveTime(
                ReportEffectiveData(
                    map["term_id"]?.toLong() ?: 0,
                    map["course_id"]?.toLong() ?: 0,
                    map["package_id"]?.toLong() ?: 0,
                    map["link_id"]?.toLong() ?: 0,
                    map["step_id"],
                    length.actualTimeControlComonent?.getReportObject(),
                    PlayerUtils.timeToLong(length.courseLength)
                )
            )
        }

        // The stay-time record is posted on every call, even when length is null.
        CmHelper.reportStepStayTime(
            ReportStepStayTimeBean(
                map["term_id"]?.toLong() ?: 0,
                map["course_id"]?.toLong() ?: 0,
                map["link_id"]?.toLong() ?: 0,
                map["step_id"],
                duration
            )
        )
        LogUtils.e(">>>>>>EFFECTIVE_TIME:$length")
        // With a null length both lengths arrive at Sensors as the text "null".
        SensorsCustomReport.courseLeaveStep(map, "$duration", length?.courseLength.toString(), length?.playLength.toString())
        SensorsCustomReport.sendCourseLeaveStep(context, duration, map, length)
        // report runs last, so the Sensors calls above see the map without the common user fields.
        report(context, "leave_step", map)
    }

    //上课弹窗
    fun sendEnterClassroom(context: Context?, map: HashMap<String, String>?) {
        // The map is nullable; a null map is replaced inside report with a new one holding only
        // user fields.
        report(context, "enter_classroom", map)
    }

    //播放器播放暂停
    fun sendCSNormalVideoPlayPause(context: Context?, map: HashMap<String, String>, isPlay: Boolean) {
        // report runs first, so the Sensors mirror receives the map with userCode and user_id
        // already added.
        report(context, if (isPlay) "play" else "pause", map)
        if (isPlay) {
            SensorsCustomReport.courseVideoPlay(map)
        } else {
            SensorsCustomReport.courseVideoPause(map)
        }
    }

    //播放器进度调整
    fun sendCSSeekNormalVideoProgress(
        context: Context?,
        map: HashMap<String, String>,
        beforeProgress: Int, afterProgress: Int,
        beforeStepId: String, afterStepId: String
    ) {
        // The progress values and step ids are written into the caller's map before both reports,
        // so they persist in it afterwards.
        map["before_progress"] = "$beforeProgress"
        map["after_progress"] = "$afterProgress"
        map["before_step_id"] = beforeStepId
        map["after_step_id"] = afterStepId
        report(context, "change_progress", map)
        SensorsCustomReport.courseVideoChangeProgress(
            map,
            "$beforeProgress",
            "$afterProgress",
            beforeStepId,
            afterStepId
        )
    }

    //一键破解
    fun sendCSClickGotoNemo(context: Context?, map: HashMap<String, String>) {
        // The Sensors call gets the map after report has added the user fields, with the fixed
        // second argument "1".
        report(context, "go_to_code", map)
        SensorsCustomReport.goToCode(map, "1")
    }

    //关键卡点
    fun sendCSClickKeyCardPoint(context: Context?, map: HashMap<String, String>, stepIds: String, isView: Boolean) {
        // click_step_id is written before the split; isView chooses view_card or click_card and
        // the matching Sensors method.
        map["click_step_id"] = stepIds
        report(context, if (isView) "view_card" else "click_card", map)
        if (isView) {
            SensorsCustomReport.keyCardVisit(map)
        } else {
            SensorsCustomReport.keyCardClick(map)
        }
    }

    //课中关卡分享
    fun sendShareEntranceExpose(context: Context?, shareEntranceCode: String?, courseId: Long?) {
        // A null entrance code or course id is sent as the text "null".
        val map = HashMap<String, String>()
        map["shareentryview_code"] = shareEntranceCode.toString()
        map["course_id"] = courseId.toString()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "shareentryview", map)
    }

    fun sendShareEntranceClick(context: Context?, shareEntrance: String, courseId: Long) {
        val map = HashMap<String, String>()
        map["shareentryclick_code"] = shareEntrance.toString()
        map["course_id"] = courseId.toString()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "shareentryclick", map)
    }

    fun sendShareWayClick(context: Context?, shareWay: String, courseId: Long, success: Int, failReason: Int) {
        val map = HashMap<String, String>()
        map["sharewayclick_code"] = shareWay
        map["course_id"] = courseId.toString()
        map["sharewayclick_success"] = success.toString()
        // A failReason of 0 is stored as an empty value, not left out; any other value is stored
        // as decimal text.
        map["sharewayclick_failreason"] = if (failReason == 0) "" else failReason.toString()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "sharewayclick", map)
    }

    //scratch唤起成功
    fun sendNemoOpenTipsEvent(
        context: Context?,
        materialId: String,
        commonMap: HashMap<String, String>
    ) {

        // These keys and, through report, the user fields stay in commonMap, which is then passed
        // whole to the Sensors mirror.
        commonMap["material_id"] = materialId
        commonMap["editor_name"] = "nemo"
        addParamIfAccess("user_id", obtainUserId(), commonMap)
        report(context, "open_windows", commonMap)
        SensorsCustomReport.courseTipsOpen(commonMap)
    }

    //scratch关闭
    fun sendNemoCloseTipsEvent(context: Context?, materialId: String, time: Long, commonMap: HashMap<String, String>) {
        // time is written as decimal text into the shared commonMap before both reports.
        commonMap["material_id"] = materialId
        commonMap["time"] = "$time"
        addParamIfAccess("user_id", obtainUserId(), commonMap)
        report(context, "close_windows", commonMap)
        SensorsCustomReport.courseTipsClose(commonMap)
    }

    //上课页面-离开页面

    fun sendLeaveClassroom(context: Context?, map: HashMap<String, String>) {
        // Sends leave_classroom with the caller's map, which gains the user fields.
        report(context, "leave_classroom", map)
    }

    //上课页面-暂停

    fun sendPauseClassroom(context: Context?, map: HashMap<String, String>) {
        // Sends pause_classroom with the caller's map, which gains the user fields.
        report(context, "pause_classroom", map)
    }

    //scratch-辅导视频-换图
    fun sendNemoBannerHelpChangePictureEvent(
        context: Context?,
        element: String,
        materialId: String,
        picOrder: String,
        commonMap: HashMap<String, String>
    ) {
        // The three fields are written into the shared map; the Sensors mirror also receives
        // element and picOrder as separate arguments.
        commonMap["element"] = element
        commonMap["material_id"] = materialId
        commonMap["pic_order"] = picOrder
        addParamIfAccess("user_id", obtainUserId(), commonMap)
        report(context, "change_pic", commonMap)
        SensorsCustomReport.courseTipsChangePic(commonMap, element, picOrder)
    }


    //scratch-辅导视频-视频播放与暂停
    fun sendNemoHelpVideoIsPlayEvent(context: Context?, isPlay: Boolean, commonMap: HashMap<String, String>) {
        // No-op for the map, since user_id is always refused; the play state picks between the
        // generic play and pause ids.
        addParamIfAccess("user_id", obtainUserId(), commonMap)
        if (isPlay) {
            report(context, "play", commonMap)
        } else {
            report(context, "pause", commonMap)
        }
    }

    //scratch-提交按钮
    fun sendNemoSubmitBtnEvent(
        context: Context?,
        element: String,
        bcmUrl: String,
        materialId: String,
        commonMap: HashMap<String, String>,
        time: Long
    ) {
        // Writes element, bcm_url and material_id into commonMap, sends is_submit, then passes the
        // submission time as text to the Sensors task-finish call.
        commonMap["element"] = element
        commonMap["bcm_url"] = bcmUrl
        commonMap["material_id"] = materialId
        addParamIfAccess("user_id", obtainUserId(), commonMap)
        report(context, "is_submit", commonMap)
        SensorsCustomReport.courseTaskFinishClick(commonMap, "$time")
    }

    //换绑页面-出现
    fun sendChangePhoneExposeEvent(context: Context?) {
        // Sends change_handphone_page with an empty map, so only the user fields go out.
        val map = HashMap<String, String>()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "change_handphone_page", map)
    }

    //解绑成功-绑定
    fun sendBindPhoneExposeEvent(context: Context?, entryType: String, userType: String) {
        val map = hashMapOf("entry_type" to entryType, "user_type" to userType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "bind_handphone_page", map)
    }

    fun sendBindPhoneClickBindEvent(context: Context?, userType: String) {
        val map = hashMapOf("user_type" to userType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "click_bind_handphone", map)
    }

    fun sendBindPhoneSuccessEvent(context: Context?, userType: String) {
        val map = hashMapOf("user_type" to userType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "bind_sucess", map)
    }

    fun sendBindPhoneFailedDialogExposeEvent(context: Context?, userType: String) {
        val map = hashMapOf("user_type" to userType)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "fail_bind_page", map)
    }

    fun sendBindPhoneFailedClickSubmitEvent(context: Context?, userType: String, failReason: Int) {
        // fail_reason is the Int as decimal text, with no special case for 0, unlike
        // sendShareWayClick.
        val map = hashMapOf("user_type" to userType, "fail_reason" to failReason.toString())
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "click_feedback_fail_bind", map)
    }


    //用眼保护小助手
    fun sendEyeShieldEvent(context: Context?, eventId: String, state: String) {
        // Callers choose the event id; state is the only field.
        val map = hashMapOf("state" to state)
        report(context, eventId, map)
    }

    //用眼保护小助手-入口点击
    fun sendEyeShieldEntranceEvent(context: Context?) {
        // entrance is sent as an empty value.
        report(context, "eyeprotection_click", hashMapOf("entrance" to ""))
    }

    //用眼保护小助手-顶层模块点击埋点
    fun sendEyeShieldEvent(context: Context?, eventId: String) {
        // Overload without state: report builds the map itself.
        report(context, eventId)
    }

    //直播间-聊天学习鼓励看点(event_id)
    fun sendLiveEvent(context: Context?, eventId: String, commonMap: HashMap<String, String>) {
        // A pass-through that lets live-room code pick the event id; commonMap gains the user
        // fields.
        report(context, eventId, commonMap)
    }

    //Feed流-视频卡片-点击详情页
    fun sendFeedsVideoClickEvent(
        context: Context?,
        eventId: String,
        courseId: String,
        packageId: String,
        termId: String,
        classId: String
    ) {
        // The event id is supplied by the caller; the fields match the other class-level events.
        val map = hashMapOf(
            "course_id" to courseId,
            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, eventId, map)
    }

    //Feed流-作品卡片-点击详情页
    fun sendFeedsWorkClickEvent(
        context: Context?,
        eventId: String,
        courseId: String,
        packageId: String,
        termId: String,
        classId: String
    ) {
        val map = hashMapOf(
            "course_id" to courseId,
            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, eventId, map)
    }

    /******************************* 节点榜 start **********************************/
    //榜单遮罩-曝光
    fun sendRankListExposure(
        context: Context?, rankType: String, course_id: Long, success: Int,
        packageId: String, termId: String, classId: String, source: String
    ) {
        // duration is fixed at "0" for the exposure; the leave variant below sends the measured
        // value.
        val map = hashMapOf(
            "type" to rankType,
            "duration" to "0",
            "course_id" to "$course_id",
            "success" to "$success",

            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId,
            "source" to source
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_list_appear", map)
    }

    //榜单遮罩-离开
    fun sendRankListLeave(
        context: Context?, rankType: String,
        course_id: Long, duration: Long, success: Int,
        packageId: String, termId: String, classId: String
    ) {
        // Uses the same event id as the exposure above. The two differ only in the duration value
        // and in having no source field.
        val map = hashMapOf(
            "type" to rankType,
            "duration" to "$duration",
            "course_id" to "$course_id",
            "success" to "$success",

            "package_id" to packageId,
            "term_id" to termId,
            "class_id" to classId
        )
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_list_appear", map)
    }
    /******************************* 节点榜 end *************************************************/

    //课表彩蛋功能统计
    fun sendLaunchEggsEvent(context: Context?, event_id: Int, type: String) {
        // The caller's numeric id is stored under launch-event_id as decimal text.
        val map = hashMapOf("launch-event_id" to event_id.toString(), "type" to type)
        report(context, "launch-eggs", map)
    }

    //当前私信是彩蛋的点击事件（课表）
    fun sendClickEggsEvent(context: Context?, event_id: Int) {
        // Sends click-eggs with only the launch-event_id field plus the user fields.
        val map = hashMapOf("launch-event_id" to event_id.toString())
        report(context, "click-eggs", map)
    }

    fun sendClickRecordingVideo(context: Context?) {
        // Each recording event below carries no fields of its own; report supplies the user
        // fields.
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "recording-video_click", map)
    }

    fun sendCloseRecordingVideo(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "close_recording-video", map)
    }

    fun sendStartRecording(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "start_recording", map)
    }

    fun sendEndRecording(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "end_recording", map)
    }

    fun sendAutoEndRecording(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "recording_countdown_end", map)
    }

    fun sendBackToRecording(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "back_to_recording", map)
    }

    fun sendPostVideo(context: Context?, duration: Long) {
        // duration is decimal text in the caller's unit.
        val map = hashMapOf("duration" to duration.toString())
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "post_video", map)
    }

    fun sendDisableRecording(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)

        report(context, "not_picture_recording_click", map)
    }

    fun sendStopRecording(context: Context?, isPictureRecording: Boolean) {
        // The boolean picks picture_recording or voice_recording as the type value.
        val map = hashMapOf("type" to if (isPictureRecording) "picture_recording" else "voice_recording")
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "end_video_recording", map)
    }

    fun sendUploadRecordSuccess(context: Context?, time: Int, isSuccess: Boolean) {
        // time is the caller's Int as text; state reads success or failure from the boolean.
        val map = hashMapOf("time" to time.toString(), "state" to if (isSuccess) "success" else "failure")
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "upload_video", map)
    }

    fun sendPhotoCodingClick(context: Context?, eventId: String) {
        // The caller picks the event id; no fields are sent beyond the user fields.
        report(context, eventId)
    }

    fun sendPhotoCodingResult(context: Context?, state: String) {
        // The recognition state passes through as the single field.
        report(context, "identification_return", hashMapOf("state" to state))
    }

    fun sendPhotoCodingTimeOut(context: Context?, time: String) {
        // The time string is stored under duration.
        report(context, "identification_overtime", hashMapOf("duration" to time))
    }

    fun sendMinePyCreate(context: Context?) {
        // The Python work events below send only the common user fields, apart from the ones that
        // add a count, state or duration.
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_works_create", map)
    }

    fun sendClickMineWork(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_my_works", map)
    }


    fun sendClickPythonCopy(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_copy", map)
    }


    fun sendClickPythonDelete(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_delect", map)
    }


    fun sendEnterMineWorkAndCloud(context: Context?, number: Int) {
        // number is the caller's Int as decimal text.
        val map = hashMapOf("number" to number.toString())
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_works_click", map)
    }


    fun sendQuitMineWork(context: Context?, duration: Long) {
        val map = hashMapOf("duration" to duration.toString())
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_works_quit", map)
    }


    fun sendPyClassQuit(context: Context?) {
        val map: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_class_quit", map)
    }

    fun sendPyClassSubmit(context: Context?, state: String) {
        val map = hashMapOf("state" to state)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_class_submit_works", map)
    }

    fun sendPyClassShare(context: Context?, state: String) {
        val map = hashMapOf("state" to state)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_class_share", map)
    }

    fun sendPyClassRedo(context: Context?, state: String) {
        val map = hashMapOf("state" to state)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_class_remake", map)
    }

    //python 一键破解完成
    fun sendPyClassComplete(context: Context?, duration: Long, map: HashMap<String, String>) {
        // report gets its own map with no fields of its own; the caller's map goes only to the
        // Sensors mirror, together with the duration as text.
        val eventMap: HashMap<String, String> = hashMapOf()
        addParamIfAccess("user_id", obtainUserId(), eventMap)
        report(context, "py_class_finish", eventMap)
        SensorsCustomReport.courseTaskFinishClick(map, "$duration")
    }

    //python IDE离开
    fun sendPyIdeQuit(context: Context?, duration: Long) {
        val map = hashMapOf("duration" to duration.toString())
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "py_ide_quit", map)
    }

    //python scratch唤起成功
    fun sendPythonOpenTipsEvent(
        context: Context?,
        materialId: String,
        materialName: String,
        commonMap: HashMap<String, String>
    ) {
        // report receives a new three-field map while commonMap gets the same values for the
        // Sensors mirror. commonMap's other contents therefore never reach StatHelper here, and
        // report adds the user fields only to the new map.
        val map = hashMapOf("material_id" to materialId, "material_name" to materialName, "editor_name" to "python")
        commonMap["editor_name"] = "python"
        commonMap["material_id"] = materialId
        commonMap["material_name"] = materialName
        report(context, "py_open_window", map)
        SensorsCustomReport.courseTipsOpen(commonMap)
    }

    //KN scratch唤起成功
    fun sendKnOpenTipsEvent(context: Context?, materialId: String, materialName: String, commonMap: HashMap<String, String>) {
        // Same split as the Python variant, with editor name KN and event kn_open_window.
        val map = hashMapOf("material_id" to materialId, "material_name" to materialName, "editor_name" to "KN")
        commonMap["editor_name"] = "KN"
        commonMap["material_id"] = materialId
        commonMap["material_name"] = materialName
        report(context, "kn_open_window", map)
        SensorsCustomReport.courseTipsOpen(commonMap)
    }

    //kids scratch唤起成功
    fun sendKidsOpenTipsEvent(
        context: Context?,
        materialId: String,
        materialName: String,
        commonMap: HashMap<String, String>
    ) {
        // Same split as the Python variant, with editor name kids and event kids_open_window.
        val map = hashMapOf("material_id" to materialId, "material_name" to materialName, "editor_name" to "kids")
        commonMap["editor_name"] = "kids"
        commonMap["material_id"] = materialId
        commonMap["material_name"] = materialName

        report(context, "kids_open_window", map)
        SensorsCustomReport.courseTipsOpen(commonMap)
    }

    //python scratch关闭
    fun sendPythonCloseTipsEvent(context: Context?, materialId: String, commonMap: HashMap<String, String>) {
        // Only material_id goes to report; commonMap is passed to Sensors unchanged.
        val map = hashMapOf("material_id" to materialId)
        report(context, "py_close_window", map)
        SensorsCustomReport.courseTipsClose(commonMap)
    }

    //python-辅导视频-换图
    fun sendPythonBannerHelpChangePictureEvent(
        context: Context?,
        element: String,
        materialId: String,
        picOrder: String,
        commonMap: HashMap<String, String>
    ) {
        // The change-picture fields go to report in a new map, and commonMap goes to Sensors
        // without them except as separate arguments.
        val map = hashMapOf("element" to element, "material_id" to materialId, "pic_order" to picOrder)
        report(context, "py_change_pic", map)
        SensorsCustomReport.courseTipsChangePic(commonMap, element, picOrder)
    }

    //python-素材库-关闭
    fun sendPythonMaterialLibClosedEvent(context: Context?, duration: String) {
        // duration is passed through as the caller's text.
        val map = hashMapOf("duration" to duration)
        report(context, "material_lib_closed", map)
    }

    //python-打开输入法
    fun sendPythonOpenKeyboardEvent(context: Context?) {
        // Sends open_keyboard with no fields of its own.
        report(context, "open_keyboard")
    }

    //python-关闭输入法
    fun sendPythonCloseKeyboardEvent(context: Context?, duration: String) {
        val map = hashMapOf("duration" to duration)
        // duration is passed through as the caller's text.
        report(context, "close_keyboard", map)
    }

    //python-终结
    fun sendPythonTerminateEvent(context: Context?, duration: String) {
        val map = hashMapOf("duration" to duration)
        // duration is passed through as the caller's text.
        report(context, "py_terminate", map)
    }

    //视频功能出现结果上报
    @Throws(JSONException::class)
    fun sendLookBackClickEvent(
        context: Context?,
        targetStepId: String,
        editorType: String,
        map: HashMap<String, String>
    ) {
        // report gets only the step and editor fields; editor_name is then also written into the
        // caller's map for the Sensors mirror.
        val eventMap = hashMapOf("step_id" to targetStepId, "editor_name" to editorType)
        report(context, "CourseVideoPlayBackClick", eventMap)
        map["editor_name"] = editorType
        SensorsCustomReport.courseVideoPlayBackClick(map, targetStepId)
    }

    //python run
    fun sendPythonRunEvent(context: Context?) {
        report(context, "py_run")
    }


    fun sendPythonRegularMatch(
        map: HashMap<String, String>,
        template_type: String? = null,
        f_aud_step_id: String? = null,
        f_aud_id: String? = null,
        f_aud_text: String? = null,
        f_audio_url: String? = null,
    ) {
        // Sensors only: no StatHelper event is sent for a regular-expression match, and all
        // optional fields are passed through, nulls included.
        SensorsCustomReport.reportPythonRegularMatch(map, template_type, f_aud_step_id, f_aud_id, f_aud_text, f_audio_url)
    }


    //课表埋点

    fun sendEnterCourseTable(context: Context?, pageName: String, elementName: String) {
        // Sends syllabus_click; the event id is fixed, so element does not replace it.
        val map = hashMapOf("page" to pageName, "element" to elementName)
        addParamIfAccess("user_id", obtainUserId(), map, putIfEmpty = true, fallbackValue = 0)
        report(context, "syllabus_click", map)
    }


    fun clickShareAward(context: Context?, type: String, source: String) {
        // Sends award_share with type and source as given.
        val map = hashMapOf("type" to type, "source" to source)
        addParamIfAccess("user_id", obtainUserId(), map, putIfEmpty = true, fallbackValue = 0)
        report(context, "award_share", map)
    }


    fun viewAward(context: Context?, type: String, source: String) {
        val map = hashMapOf("type" to type, "source" to source)
        addParamIfAccess("user_id", obtainUserId(), map, putIfEmpty = true, fallbackValue = 0)
        report(context, "award_view", map)
    }

    fun sendInvitationAppearEvent(context: Context?, type: String) {
        // Sends class_invitation_appear with the given type.
        val map = hashMapOf("type" to type)
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, "class_invitation_appear", map)
    }

    /**
     * 推送
     */
    fun sendPushPermissionEvent(context: Context?, isOpen: Boolean) {
        // Sends one of two field-less events depending on whether push is enabled.
        if (isOpen) {
            report(context, "state_open_push")
        } else {
            report(context, "state_close_push")
        }
    }


    //直播课上课功能，自动同步上传时长
    @SuppressLint("CheckResult")
    fun reportLiveRecordTime(data: ReportLiveRecordData?) {
        // Same fire-and-forget pattern as reportEffectiveTime: a null record is ignored, otherwise
        // it is posted on io with the result discarded.
        if (data == null) return
        RetrofitManager.get().create(CommonService::class.java).uploadLiveDataRecord(data)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe()
    }

    /** A report entry: the key and the value's text ("" for null). */
    private fun toS(key: String, value: Any?): Pair<String, String> = key to (value?.toString() ?: "")


    /* The home page's events: each carries its item's values and the user. */

    private fun sendHomeEvent(context: Context?, eventId: String, vararg params: Pair<String, Any?>) {
        val map = HashMap<String, String>()
        // Null values become empty text but, unlike the toS filtering above, they stay in the map.
        // For example, sendHomeBannerShowEvent(ctx, 12, null, "v") sends id "12", title "" and
        // video_url "v".
        params.forEach { (key, value) -> map[key] = value?.toString() ?: "" }
        addParamIfAccess("user_id", obtainUserId(), map)
        report(context, eventId, map)
    }

    /**
     * duration is a Long written as decimal text.
     */
    fun sendHomeShowEvent(context: Context?, duration: Long) =
        sendHomeEvent(context, "home_show", "duration" to duration)

    fun sendHomeComponentShowEvent(context: Context?, key: String) =
        sendHomeEvent(context, "home_component_show", "key" to key)

    /**
     * id is typed Any?, so any object's toString becomes the id text.
     */
    fun sendHomeBannerShowEvent(context: Context?, id: Any?, title: String?, videoUrl: String?) =
        sendHomeEvent(context, "home_banner_show", "id" to id, "title" to title, "video_url" to videoUrl)

    fun sendHomeBannerClickEvent(context: Context?, id: Any?, title: String?, videoUrl: String?) =
        sendHomeEvent(context, "home_banner_click", "id" to id, "title" to title, "video_url" to videoUrl)

    fun sendHomeBannerMuteClickEvent(context: Context?, id: Any?, title: String?) =
        sendHomeEvent(context, "home_banner_mute_click", "id" to id, "title" to title)

    fun sendHomeBrandShowEvent(context: Context?, id: Any?, title: String?, url: String?) =
        sendHomeEvent(context, "home_brand_show", "id" to id, "title" to title, "url" to url)

    fun sendHomeBrandShowClick(context: Context?, id: Any?, title: String?, url: String?) =
        sendHomeEvent(context, "home_brand_click", "id" to id, "title" to title, "url" to url)

    /**
     * No fields: only the user fields added by report are sent.
     */
    fun sendHomeStandardClassClickEvent(context: Context?) =
        sendHomeEvent(context, "home_standard_class_click")

    fun sendHomeTrialClassClickEvent(context: Context?, countDownTime: String?) =
        sendHomeEvent(context, "home_trial_class_click", "count_down_time" to countDownTime)

    fun sendHomeSubjectTabClickEvent(context: Context?, position: String?) =
        sendHomeEvent(context, "home_subject_tab_click", "position" to position)

    fun sendHomeSubjectTabExposureEvent(context: Context?, position: String?) =
        sendHomeEvent(context, "home_subject_tab_exposure", "position" to position)

    fun sendHomeResearchTeacherPicClickEvent(context: Context?, name: String? = null) =
        sendHomeEvent(context, "home_research_teacher_pic_click", "name" to name)

    fun sendHomeShaoyuanshiCardClickEvent(context: Context?, id: String?, awardsName: String?, name: String?) =
        sendHomeEvent(context, "home_shaoyuanshi_card_click", "id" to id, "awards_name" to awardsName, "name" to name)

    fun sendHomeShaoyuanshiClickMoreEvent(context: Context?) =
        sendHomeEvent(context, "home_shaoyuanshi_click_more")

    fun sendHomeSlideToShaoyuanshiListEvent(context: Context?) =
        sendHomeEvent(context, "home_slide_to_shaoyuanshi_list")

    fun sendHomeTutorTeacherCardClickEvent(context: Context?, id: String?, title: String?, name: String?) =
        sendHomeEvent(context, "home_tutor_teacher_card_click", "id" to id, "title" to title, "name" to name)

    fun sendHomeTutorTeacherCardExposeEvent(context: Context?, id: String?, title: String?, name: String?) =
        sendHomeEvent(context, "home_tutor_teacher_card_expose", "id" to id, "title" to title, "name" to name)

    fun sendHomeTutorTeacherClickMoreEvent(context: Context?) =
        sendHomeEvent(context, "home_tutor_teacher_click_more")

    fun sendHomeSlideToTutotListEvent(context: Context?) =
        sendHomeEvent(context, "home_slide_to_tutor_list")

    fun sendSkuClick(context: Context?, id: String?, sizeType: String?, position: String?) =
        sendHomeEvent(context, "sku_click", "id" to id, "size_type" to sizeType, "position" to position)

    /**
     * Sends free_course_show with id, type, position and index, with nulls kept as empty values.
     */
    fun sendFreeCourseEvent(context: Context?, id: String?, type: String?, position: String?, index: String?) =
        sendHomeEvent(context, "free_course_show", "id" to id, "type" to type, "position" to position, "index" to index)

    /* The creation (extend) page's events. */

    fun sendExtendLeaveEvent(context: Context?, pageVersion: String?, duration: Long) =
        sendHomeEvent(context, "discover_leave", "page_version" to pageVersion, "duration" to duration)

    /**
     * Sends discover_func_expose; order, like id, is Any? and is sent through its toString, with
     * null becoming an empty value.
     */
    fun sendExtendFuncExpose(
        context: Context?, id: Any?, title: String?, subTitle: String?, type: String?, order: Any?,
        picUrl: String?, pageVersion: String?
    ) = sendHomeEvent(
        context, "discover_func_expose", "id" to id, "title" to title, "sub_title" to subTitle, "type" to type,
        "order" to order, "pic_url" to picUrl, "page_version" to pageVersion
    )
}
