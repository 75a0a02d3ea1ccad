/*
 * Times plain page loads, in-course page loads and network requests with the Sensors SDK event
 * timers. A start call opens a timer and stores the returned id in one of the maps. Plain pages
 * and requests are keyed by name, and course pages are keyed by the id itself. The matching finish
 * call looks up the id, attaches properties, ends the timer and drops the entry. A finish with no
 * stored start reports nothing. Starting the same page twice before finishing replaces the earlier
 * id.
 */
package com.melberix.lunar.util.sensors

import com.melberix.lunar.coursemodule.utils.mappingMaiDianType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object SensorsTimerReport {

    /**
     * Maps page name to timer id for plain page loads. Pause and resume also read this map.
     */
    val pageEventMap = HashMap<String, String>()
    /**
     * Maps timer id to its stat_page_type label for in-course loads. An entry means that timer has
     * not finished yet.
     */
    val coursePageEventMap = HashMap<String, String>()
    /**
     * Maps timer id to step type. It is filled only when a step type was given.
     */
    val coursePageStepTypeMap = HashMap<String, Int>()
    val netEventMap = HashMap<String, String>()

    fun trackPageLoadStart(page: String): String {
        val eventId = SensorsDataAPI.sharedInstance().trackTimerStart("Stat_PageLoadTime")
        pageEventMap[page] = eventId
        return eventId
    }

    fun trackPageLoadStartInCourse(stepType: Int?,type:String) :String{
        // The label is the mapped source plus a suffix for visible, segment or load time. Any
        // other type string stores no label, so the later finish call finds no entry and reports
        // nothing for that timer.
        val source = mappingMaiDianType(stepType)
        val tempKey = SensorsDataAPI.sharedInstance().trackTimerStart("Stat_PageLoadTime")
        stepType?.apply {
            coursePageStepTypeMap[tempKey] = this
        }
        when(type){
            "TYPE_VIEW_TIME" -> coursePageEventMap[tempKey] = "${source}_可见时长"
            "TYPE_SEGMENT_TIME" -> coursePageEventMap[tempKey] = "${source}_分段时长"
            "TYPE_LOAD_TIME" -> coursePageEventMap[tempKey] = "${source}_加载时长"
        }
        return tempKey
    }

    fun trackPageLoadFinishInCourse(
        tempKey: String?,
        reportParams: HashMap<String, String>,
        map: HashMap<String, String>?
    ) {
        if (coursePageEventMap.containsKey(tempKey)) {
            val builder = JSONObject()
            builder.put("stat_page_type", coursePageEventMap[tempKey])
            addCourseInfos(builder, reportParams)
            val stepType = coursePageStepTypeMap[tempKey]
            // Step types 17 and 12 both copy tool_open_type from reportParams. Every other step
            // type never sends it.
            if (stepType != null && stepType == 17) {
                builder.put("tool_open_type", reportParams["tool_open_type"])
            } else if (stepType != null && stepType == 12) {
                builder.put("tool_open_type", reportParams["tool_open_type"])
            }
            map?.let {
                it.forEach { t, u ->
                    if (t == "error_msg") {
                        if (it["status"] != "success") {
                            builder.put(t, u)
                        }
                    } else {
                        builder.put(t, u)
                    }
                }
            }
            SensorsDataAPI.sharedInstance().trackTimerEnd(tempKey, builder)
            // Both entries are removed once the timer ends, so a second finish with the same key
            // does nothing.
            coursePageEventMap.remove(tempKey)
            coursePageStepTypeMap.remove(tempKey)
        }
    }

    fun trackPageLoadPause(page: String) {
        val eventId = pageEventMap[page]
        if (eventId != null) {
            SensorsDataAPI.sharedInstance().trackTimerPause(eventId)
        }
    }

    fun trackPageLoadResume(page: String) {
        val eventId = pageEventMap[page]
        if (eventId != null) {
            SensorsDataAPI.sharedInstance().trackTimerResume(eventId)
        }
    }

    fun trackPageLoadFinish(
        page: String,
        courseParams: HashMap<String, String>? = null,
        extraParams: HashMap<String, String>? = null
    ) {
        val eventId = pageEventMap[page]
        if (eventId != null) {
            val builder = JSONObject()
            builder.put("stat_page_type", page)
            addCourseInfos(builder, courseParams)
            extraParams?.let {
                it.forEach { t, u ->
                    if (t == "error_msg") {
                        if (it["status"] != "success") {
                            builder.put(t, u)
                        }
                    } else {
                        builder.put(t, u)
                    }
                }
            }
            SensorsDataAPI.sharedInstance().trackTimerEnd(eventId, builder)
            pageEventMap.remove(page)
        }
    }

    fun trackNetLoadStart(page: String) {
        val eventId = SensorsDataAPI.sharedInstance().trackTimerStart("Stat_NetworkRequestTime")
        netEventMap[page] = eventId
    }

    fun trackNetLoadFinish(
        page: String,
        courseParams: HashMap<String, String>? = null,
        extraParams: HashMap<String, Any>? = null
    ) {
        val eventId = netEventMap[page]
        if (eventId != null) {
            val builder = JSONObject()
            builder.put("stat_network_type", page)
            addCourseInfos(builder, courseParams)
            // These values may be of any type, and they are copied without the error_msg filter
            // used for page loads.
            extraParams?.forEach { t, u ->
                builder.put(t, u)
            }
            SensorsDataAPI.sharedInstance().trackTimerEnd(eventId, builder)
            netEventMap.remove(page)
        }
    }

    fun addCourseInfos(json: JSONObject, params: HashMap<String, String>?) {
        params?.run {
            // Each of the five ids is copied only when it is present and not blank. For example,
            // step_id "" with course_id "42" adds only course_id.
            this["step_id"]?.run { if (isNullOrBlank()) null else this }?.let {
                json.put("step_id", it)
            }
            this["course_id"]?.run { if (isNullOrBlank()) null else this }?.let {
                json.put("course_id", it)
            }
            this["term_id"]?.run { if (isNullOrBlank()) null else this }?.let {
                json.put("term_id", it)
            }
            this["package_id"]?.run { if (isNullOrBlank()) null else this }?.let {
                json.put("package_id", it)
            }
            this["link_id"]?.run { if (isNullOrBlank()) null else this }?.let {
                json.put("link_id", it)
            }
        }
    }
}
