/*
 * Click handler for continuing the creation guide: it resumes the guide background music and
 * reports a guidance-close event with isSkip false and the current step.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport

class ContinueGuideCallback(
    private val fragment: CSKNNewClassFragment,
    private val currentGuideStep: String?
) : (View) -> Unit {
    override fun invoke(it: View) {
        CMToolsHelper.playGuideBgm()
        //神策埋点，继续指引，退出指引
        SensorsCustomReport.skipGuidanceClose(
            fragment.reportParams,
            isSkip = false,
            guideStep = currentGuideStep
        )
    }
}
