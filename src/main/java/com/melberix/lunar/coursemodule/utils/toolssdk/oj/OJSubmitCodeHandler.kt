/*
 * Routes submitted code text down one of three paths. Unchanged non-blank code reuses the previous
 * judge result through submitAnswerResult, new non-blank code goes to saveCodeWhenSubmit, and
 * blank code only runs SubmitBlankCodeAction on the main thread.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

import com.melberix.lunar.bean.oj.OJOnlineJudgeResultBean
import com.melberix.lunar.bean.oj.OJSubmitResultBean

class OJSubmitCodeHandler(
    private val lastOJResult: OJOnlineJudgeResultBean?,
    private val helper: ToolsOJHelper,
    private val startCallback: (Any?) -> Unit,
    private val answerCostMs: Long,
    private val resultCallback: (OJSubmitResultBean?) -> Unit
) : (String) -> Unit {

    override fun invoke(code: String) {
        when {
            // Reuse needs a last result whose code equals the input exactly, so a null
            // lastOJResult falls through to the save branch.
            code.isNotBlank() && lastOJResult?.code == code -> {
                helper.invokeOnMain(startCallback, null)
                helper.submitAnswerResult(answerCostMs, lastOJResult, resultCallback)
            }
            code.isNotBlank() -> {
                helper.invokeOnMain(startCallback, null)
                helper.saveCodeWhenSubmit(answerCostMs, code, resultCallback)
            }
            else -> {
                helper.invokeOnMain(SubmitBlankCodeAction, null)
            }
        }
    }
}
