/*
 * Acts on the block-validation outcome for a saved work: it either completes the work at once or
 * first shows a quit pop whose skip completes and whose continue resumes study.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

internal class KnCompleteQuitPopHandler(
    private val fragment: CSKNFragment,
    private val result: SaveResult,
    private val needCommitWork: Boolean
) : (Boolean) -> Unit {

    override fun invoke(show: Boolean) {
        // A true flag, or AI tutor compat mode below, skips the pop entirely.
        if (show) {
            fragment.completeKnWork(result.workId, needCommitWork)
            return
        }
        if (fragment.isKnAiTutorCompatMode()) {
            fragment.completeKnWork(result.workId, needCommitWork)
            return
        }
        // Missing step data or a null passValidate counts as "0", which hides the
        // continue-learning button; only a non-"0" value shows it.
        val feedbackPassValidate = fragment.currentStepData?.kittenNDetail?.passValidate ?: "0"
        val hideContinueLearning = feedbackPassValidate == "0"
        fragment.showQuitPop(
            "继续学习",
            hideContinueLearning = hideContinueLearning,
            leaveBoltMessage = "作品似乎有点问题，看看编程猫的建议吧～",
            onClickSkip = QuitPopSkipAction(fragment, result, needCommitWork),
            onClickContinue = QuitPopContinueAction(fragment)
        )
    }
}
