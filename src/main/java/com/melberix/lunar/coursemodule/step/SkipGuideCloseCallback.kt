/*
 * Skip-guide button handler: closes the tool guide, reruns completion with the stored flags, then
 * reports a guidance-close event with isSkip true.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.util.sensors.SensorsCustomReport

class SkipGuideCloseCallback(
    private val fragment: CSKNNewClassFragment,
    private val currentGuideStep: String?,
    private val isFromTaskFlow: Boolean,
    private val canShowStudyPartnerFailedDialog: Boolean
) : (View) -> Unit {
    /**
     * Same report as ContinueGuideCallback except isSkip is true, which marks the skip path.
     */
    override fun invoke(it: View) {
        fragment.closeToolGuide()
        fragment.clickComplete(
            isFromTaskFlow = isFromTaskFlow,
            canShowStudyPartnerFailedDialog = canShowStudyPartnerFailedDialog
        )
        //神策埋点，跳过指引，退出指引
        SensorsCustomReport.skipGuidanceClose(
            fragment.reportParams,
            isSkip = true,
            guideStep = currentGuideStep
        )
    }
}
