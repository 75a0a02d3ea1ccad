/*
 * Handles a failed block check for the fragment. It clears the loading state and hands the caller
 * null, then logs the code and message and reports the failure to the study-partner, analytics and
 * save-collect trackers. The time cost is measured from the startTime given at construction, so
 * that value must be taken when the check begins.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.coursemodule.data.UserAction
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport

import kotlin.collections.emptyList

internal class CSKNFragmentCheckBlockFailure(
    private val fragment: CSKNFragment,
    private val callBack: (List<BlockErrorItem>?) -> Unit,
    private val startTime: Long,
    private val userAction: UserAction,
    private val isRecheck: Boolean?,
) :
    (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        fragment.hideLoading()
        // The callback gets null here rather than an empty list, so a caller can tell a failed
        // check from one that found no errors.
        callBack(null)

        val timeCost = System.currentTimeMillis() - startTime
        fragment.classBoardReportHelper.reportStudyPartnerCheckResult(false)
        CMLog.createCustomLog()
            .add("from", "CSKNNewClassFragment#checkBlock")
            .addIndex("courseInfo", GsonUtil.parseGson(fragment.reportParams))
            .add("code", code.toString())
            .add("msg", msg)
            .add("检查学伴", "耗时：${timeCost}ms")
            .commitLogAndException("KN", "KN学伴检查失败")

        // The error list and the result label passed here are fixed, whatever code and msg came
        // back.
        SensorsCustomReport.sendMateCheckClickEvent(
            fragment.reportParams,
            userAction.actionName,
            emptyList(),
            isRecheck,
            "超时",
            timeCost
        )

        // isSuccess is always false on this path, matching the false study-partner result reported
        // above.
        fragment.trackUtil.reportKnSaveCollect(
            fragment.parser?.courseItem,
            fragment.currentStepData,
            userAction,
            isSuccess = false
        )
    }
}
