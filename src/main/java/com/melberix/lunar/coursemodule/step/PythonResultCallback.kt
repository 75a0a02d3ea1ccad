/*
 * Spreads one code match result over several outputs in a fixed order: a statistics event, a CRM
 * report, the study partner cache, the caller's check callback and the class board report. A null
 * result counts as not passed everywhere except the cache, which receives the raw nullable values.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData

class PythonResultCallback(
    private val clickComplete: Boolean,
    private val fragment: CSPythonFragment,
    private val checkCallback: (Boolean) -> Unit
) : (CppExecuteRegExpRspData?) -> Unit {
    override fun invoke(checkResult: CppExecuteRegExpRspData?) {
        // Picks the event label from clickComplete, so the event tells apart the complete click
        // from the submit click.
        val strClick = if (clickComplete) "点击完成" else "点击提交"
        CmHelper.sendPythonRegularMatch(
            fragment.reportParams,
            null,
            checkResult?.codeSnapshot,
            if (checkResult?.totalMatchResult == true) "通过" else "不通过",
            checkResult?.matchResult,
            strClick
        )
        // Only the last step with a Python rule program reports to CRM. A missing match result is
        // sent as an empty string.
        if (fragment.isLastHasPythonRuleProgramStep) {
            fragment.reportCRM(
                checkResult?.totalMatchResult == true,
                checkResult?.matchResult ?: ""
            )
        }
        fragment.pythonWorkCollectUtil?.cacheStudyPartnerResult(
            checkResult?.totalMatchResult,
            checkResult?.matchResult
        )
        // The caller gets the pass flag before the class board report runs.
        checkCallback(checkResult?.totalMatchResult == true)
        fragment.classBoardReportHelper.reportStudyPartnerCheckResult(
            checkResult?.totalMatchResult == true
        )
    }
}
