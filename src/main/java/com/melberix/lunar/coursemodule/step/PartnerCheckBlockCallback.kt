/*
 * Handles a regex code check result. It hides loading, reports the check with its snapshot and
 * match data, and turns each regex result into a prompt carrying its tips. It then caches the
 * totals and gives the prompts to the caller's callback.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.studypartner.bean.PromptModel
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData

class PartnerCheckBlockCallback(
    private val fragment: CSPythonFragment,
    private val callBack: (List<PromptModel>?) -> Unit
) : (CppExecuteRegExpRspData?) -> Unit {
    override fun invoke(data: CppExecuteRegExpRspData?) {
        fragment.hideLoading()
        // the second parameter (the failure reason) stays empty
        CmHelper.sendPythonRegularMatch(
            fragment.reportParams,
            null,
            data?.codeSnapshot,
            if (data?.totalMatchResult == true) "通过" else "不通过",
            data?.matchResult,
            "点击学伴猫"
        )
        // With null data or a null result list, the mapped list is null, but the also block still
        // runs: caching receives nulls and callBack receives null.
        data?.regExpResultList?.map { regExpResultRsp ->
            PromptModel(
                promptText = regExpResultRsp.tips,
                originalObject = regExpResultRsp
            )
        }.also { promptModels ->
            fragment.pythonWorkCollectUtil?.cacheStudyPartnerResult(
                data?.totalMatchResult,
                data?.matchResult
            )
            callBack(promptModels)
            // Passed is reported only when totalMatchResult is exactly true; null counts as not
            // passed.
            fragment.classBoardReportHelper.reportStudyPartnerCheckResult(data?.totalMatchResult == true)
        }
    }
}
