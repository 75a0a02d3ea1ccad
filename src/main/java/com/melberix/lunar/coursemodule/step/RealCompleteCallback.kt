/*
 * Handles the save result of the complete-creation step: a saved result goes on to block
 * validation, while null opens a retry dialog.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

class RealCompleteCallback(
    private val fragment: CSKNNewClassFragment,
    private val isFromTaskFlow: Boolean,
    private val needCommitWork: Boolean,
    private val canShowStudyPartnerFailedDialog: Boolean
) : (SaveResult?) -> Unit {
    override fun invoke(saveResult: SaveResult?) {
        if (saveResult != null) {
            // The cache is used only when isFromTaskFlow is true, and the validation result
            // reaches CommitConfirmCallback together with this saveResult.
            fragment.validateBlocks(
                checkMethod = "完成创作步骤",
                needUseCache = isFromTaskFlow,
                numResult = CommitConfirmCallback(
                    needCommitWork = needCommitWork,
                    canShowStudyPartnerFailedDialog = canShowStudyPartnerFailedDialog,
                    fragment = fragment,
                    saveResult = saveResult
                )

            )
        } else {
            // needCommitWork picks submit or save wording and isSupportEngineerCourse picks
            // program or work; e.g. true and false give the work-submission failure text.
            val content = if (needCommitWork) {
                if (fragment.isSupportEngineerCourse()) "程序提交失败，重新提交吗？" else "作品提交失败，重新提交吗？"
            } else {
                if (fragment.isSupportEngineerCourse()) "程序保存失败，重新保存吗？" else "作品保存失败，重新保存吗？"
            }
            val confirmText = if (needCommitWork) "重新提交" else "重新保存"
            // Left button moves on to the next step; right button reruns clickComplete with the
            // same flags.
            fragment.csController.showCommonDialog(
                contentStr = content,
                leftBtnStr = "继续学习",
                leftClickListener = NextStepCallback(fragment),
                rightBtnStr = confirmText,
                rightClickListener = RetryClickCallback(
                    fragment = fragment,
                    isFromTaskFlow = isFromTaskFlow,
                    canShowStudyPartnerFailedDialog = canShowStudyPartnerFailedDialog
                )
            )
        }
    }
}
