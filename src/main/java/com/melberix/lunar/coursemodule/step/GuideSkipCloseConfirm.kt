/*
 * Click handler for the skip button of the guide prompt. It closes the tool guide, runs the real
 * completion, then reports the skip with true and the guide step.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.util.sensors.SensorsCustomReport

internal class GuideSkipCloseConfirm(
    private val fragment: CSKNFragment,
    private val currentGuideStep: String
) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.closeToolGuide()
        fragment.clickCompleteRealComplete()
        SensorsCustomReport.skipGuidanceClose(fragment.reportParams, true, currentGuideStep)
    }
}
