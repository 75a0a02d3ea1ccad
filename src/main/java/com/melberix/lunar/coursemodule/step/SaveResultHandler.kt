/*
 * Handles a work save result. A non-null result is reported and then sent to block validation, and
 * KnCompleteQuitPopHandler acts on the outcome. A null result shows a retry dialog.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.data.UserAction
import com.melberix.toolssdk.model.dsbridge.SaveResult

internal class SaveResultHandler(
    private val fragment: CSKNFragment,
    private val needCommitWork: Boolean
) : (SaveResult?) -> Unit {

    override fun invoke(result: SaveResult?) {
        if (result != null) {
            fragment.trackUtil.reportKnSaveCollect(
                fragment.parser?.courseItem,
                fragment.currentStepData,
                UserAction.Complete,
                null
            )
            fragment.validateBlocks(
                UserAction.CompleteCreationStep,
                KnCompleteQuitPopHandler(fragment, result, needCommitWork)
            )
        } else {
            // Dialog text depends on both flags. For example, needCommitWork true on an engineer
            // course asks to resubmit the program, while false on a regular course asks to resave
            // the work.
            val quitTitle = if (needCommitWork) {
                if (fragment.isSupportEngineerCourse()) "程序提交失败，重新提交吗？" else "作品提交失败，重新提交吗？"
            } else {
                if (fragment.isSupportEngineerCourse()) "程序保存失败，重新保存吗？" else "作品保存失败，重新保存吗？"
            }
            val komitText = if (needCommitWork) "重新提交" else "重新保存"
            // The left button moves on to the next step despite the failure; the right button
            // repeats completion.
            fragment.csController.showCommonDialog(
                contentStr = quitTitle,
                leftBtnStr = "继续学习",
                leftClickListener = RealCompleteUnlockNext(fragment),
                rightBtnStr = komitText,
                rightClickListener = RealCompleteRetry(fragment)
            )
        }
    }
}
