/*
 * Click handler for the continue button of the guide prompt. It resumes the guide background music
 * and reports the dialog closing with false, without closing the guide.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport

internal class GuideSkipContinueAction(
    private val fragment: CSKNFragment,
    private val currentGuideStep: String
) : (View) -> Unit {

    override fun invoke(it: View) {
        CMToolsHelper.playGuideBgm()
        SensorsCustomReport.skipGuidanceClose(fragment.reportParams, false, currentGuideStep)
    }
}
