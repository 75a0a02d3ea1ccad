/*
 * Carries the data returned when a task flow starts: identifiers, counters, flags and text, all
 * held as nullable strings and integers.
 */
package cn.melberix.cv.imview.http.resp

/**
 * Every property defaults to null, so an instance can be built with only the values a response
 * supplies.
 */
data class TaskFlowStartResponse(
    val tool: String? = null,
    val courseType: Int? = null,
    val trigger: Int? = null,
    val stepId: String? = null,
    val strategy: Int? = null,
    val processId: String? = null,
    val message: String? = null,
    val runClickCnt: Int? = null,
    val helpClickCnt: Int? = null,
    val xbFailCnt: Int? = null,
    val jmFailCnt: Int? = null,
    val workCompletion: Int? = null,
    val haveXb: Int? = null,
    val jmResult: String? = null,
    val isChange: Int? = null,
    val imChat: String? = null,
    val xbHelpFailCnt: Int? = null,
    val xbImFailCnt: Int? = null,
    val xbRunFailCnt: Int? = null
)
