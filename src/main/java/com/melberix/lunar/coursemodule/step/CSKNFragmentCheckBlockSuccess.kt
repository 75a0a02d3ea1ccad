/*
 * Handles a completed block check. It clears loading, passes the filtered errors to the caller,
 * logs the outcome, then lets the fragment act on the raw result and reports it to the trackers.
 * Like the failure handler, it times the check from the startTime it was built with.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.coursemodule.data.UserAction
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.bean.errorDescriptions
import com.melberix.lunar.studypartner.bean.filteredErrors
import com.melberix.lunar.util.sensors.SensorsCustomReport

internal class CSKNFragmentCheckBlockSuccess(
    private val fragment: CSKNFragment,
    private val callBack: (List<BlockErrorItem>?) -> Unit,
    private val startTime: Long,
    private val userAction: UserAction,
    private val isRecheck: Boolean?,
) :
    (Boolean, List<BlockErrorItem>?) -> Unit {
    override fun invoke(hasInputError: Boolean, errorCodeArray: List<BlockErrorItem>?) {
        fragment.hideLoading()
        // The caller receives only filteredErrors of the list, while handlePartnerResult and the
        // analytics calls below still see the unfiltered errorCodeArray.
        val callBackData = errorCodeArray?.filteredErrors()
        callBack(callBackData)

        val timeCost = System.currentTimeMillis() - startTime
        CMLog.createCustomLog()
            .add("from", "CSKNFragment#checkBlock")
            .add("hasInputError", hasInputError.toString())
            .add("检查学伴", "耗时：${timeCost}ms")
            .commitLogAndException("KN", "KN学伴检查结束")

        // This result counts as passed when the filtered list is null or empty, even if raw errors
        // were filtered out; the later reports judge the raw list instead.
        fragment.classBoardReportHelper.reportStudyPartnerCheckResult(callBackData.isNullOrEmpty())
        fragment.handlePartnerResult(hasInputError, errorCodeArray)

        SensorsCustomReport.sendMateCheckClickEvent(
            fragment.reportParams,
            userAction.actionName,
            errorCodeArray.errorDescriptions(hasInputError),
            isRecheck,
            if (errorCodeArray.isNullOrEmpty()) "成功" else "失败",
            timeCost
        )

        fragment.trackUtil.reportKnSaveCollect(
            fragment.parser?.courseItem,
            fragment.currentStepData,
            userAction,
            errorCodeArray.isNullOrEmpty()
        )
    }
}
