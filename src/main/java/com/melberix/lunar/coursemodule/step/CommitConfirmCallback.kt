/*
 * Receives the block-validation result and decides how completion goes on: either straight to
 * completeKnWork, or, behind the gray switch, a confirm dialog whose right button finishes the
 * work through CompleteWorkCallback.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CourseGrayManager
import com.melberix.lunar.dialog.pop.commonpopup.CvAudioCenterPopupView
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.toolssdk.model.dsbridge.SaveResult

class CommitConfirmCallback(
    private val needCommitWork: Boolean,
    private val canShowStudyPartnerFailedDialog: Boolean,
    private val fragment: CSKNNewClassFragment,
    private val saveResult: SaveResult
) : (Boolean) -> Unit {

    override fun invoke(valid: Boolean) {
        if (CourseGrayManager.isEnableKnCompleteButtonUpdate()) {
            // The dialog needs all three to hold, e.g. needCommitWork true, valid false and
            // canShowStudyPartnerFailedDialog true; any other mix falls through to completeKnWork.
            if (needCommitWork && !valid && canShowStudyPartnerFailedDialog) {
                // Younger-age users get an audio config built from the continue-to-submit raw
                // resource; everyone else gets null.
                val vcAudioConfig = if (SettingConfigHelper.isYoungerAgeUser()) {
                    CvAudioCenterPopupView.AudioConfig.create()
                        .setRawResource(R.raw.audio_continue_to_submit)
                } else null
                fragment.csController.showCommonDialog(
                    title = "作品似乎还有些问题哦",
                    contentStr = "如果已实现效果，点击「继续提交」",
                    leftBtnStr = "留下创作",
                    leftClickListener = NoOpViewCallback, // 空操作
                    rightBtnStr = "继续提交",
                    rightClickListener = CompleteWorkCallback(fragment, saveResult), // 调用完成作业
                    config = vcAudioConfig
                )
                // 已在此处处理完成逻辑，直接返回，不再执行下面的 completeKnWork
                return
            }
        }

        // Reached when the switch is off or no dialog was needed; valid itself is not passed on.
        fragment.completeKnWork(saveResult.workId, needCommitWork)
    }
}
