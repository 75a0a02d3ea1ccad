/*
 * Carries the parameters for starting a task-flow step: seven required identifiers and settings,
 * then optional results, click counts and failure counts that default to null, so callers set only
 * the ones they have by name.
 */
package cn.melberix.cv.imview.http.request

data class TaskFlowStartRequest(
    val termId: Long,
    val stepId: String,
    val tool: String,
    val courseType: Int,
    val trigger: Int,
    val processId: String,
    val version: Int,
    val courseId: Long? = null,
    val linkId: Long? = null,
    val strategy: Int? = null,
    val xbResult: String? = null,
    val jmResult: String? = null,
    val runClickCnt: Int? = null,
    val helpClickCnt: Int? = null,
    val xbFailCnt: Int? = null,
    val jmFailCnt: Int? = null,
    val workCompletion: Int? = null,
    val haveXb: Int? = null,
    val isChange: Int? = null,
    val xbHelpFailCnt: Int? = null,
    val xbImFailCnt: Int? = null,
    val xbRunFailCnt: Int? = null,
)
