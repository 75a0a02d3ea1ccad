/*
 * Given the current guide step, shows a dialog saying the creation guide is unfinished. The left
 * button is wired to GuideSkipCloseConfirm and the right to GuideSkipContinueAction, and both
 * carry that step.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.sensors.SensorsCustomReport

internal class GuideSkipPrompt(private val fragment: CSKNFragment) : (String) -> Unit {

    override fun invoke(guide: String) {
        fragment.csController.showCommonDialog(
            title = null,
            contentStr = "创作指引还未完成哦，建议点击“继续学习”完成指引后再点击完成吧。",
            leftBtnStr = "跳过指引",
            leftClickListener = GuideSkipCloseConfirm(fragment, guide),
            rightBtnStr = "继续学习",
            rightClickListener = GuideSkipContinueAction(fragment, guide)
        )
        // The exposure is reported as soon as the dialog is requested, before any button is
        // clicked.
        SensorsCustomReport.skipGuidanceExposure(fragment.reportParams, guide)
    }
}
