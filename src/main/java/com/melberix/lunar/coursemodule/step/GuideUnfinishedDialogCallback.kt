/*
 * Given the current guide step, shows the unfinished-guide dialog and then reports its exposure
 * with the same step.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.sensors.SensorsCustomReport

class GuideUnfinishedDialogCallback(
    private val fragment: CSKNNewClassFragment,
    private val isFromTaskFlow: Boolean,
    private val canShowStudyPartnerFailedDialog: Boolean
) : (String?) -> Unit {
    override fun invoke(currentGuideStep: String?) {
        // Left button skips the guide and retries completion via SkipGuideCloseCallback, carrying
        // the task-flow and partner-dialog flags; right button continues the guide via
        // ContinueGuideCallback.
        fragment.csController.showCommonDialog(
            title = null,
            contentStr = "创作指引还未完成哦，建议点击“继续学习”完成指引后再点击完成吧。",
            leftBtnStr = "跳过指引",
            leftClickListener = SkipGuideCloseCallback(
                fragment, currentGuideStep, isFromTaskFlow, canShowStudyPartnerFailedDialog
            ),
            rightBtnStr = "继续学习",
            rightClickListener = ContinueGuideCallback(
                fragment, currentGuideStep
            )
        )
        //神策埋点，跳过指引弹窗，曝光
        SensorsCustomReport.skipGuidanceExposure(
            fragment.reportParams, currentGuideStep
        )
    }
}
