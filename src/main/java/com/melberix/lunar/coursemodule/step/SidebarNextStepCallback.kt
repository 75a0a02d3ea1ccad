/*
 * Handles a next-step press: only when isEnd is true does it stop current audio and call
 * clickComplete, and every press is then reported.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.sensors.SensorsCustomReport

internal class SidebarNextStepCallback(
    private val fragment: CSKNNewClassFragment,
) : (Boolean) -> Unit {

    override fun invoke(isEnd: Boolean) {
        if (isEnd) {
            fragment.stopCurrentAudio()
            fragment.clickComplete()
        }
        // Key point is reported only when isKeyPoint equals 1, so missing step data reports false.
        SensorsCustomReport.reportGoToNextStep(
            fragment.reportParams,
            fragment.currentStepData?.isKeyPoint == 1,
            "finish_button",
            isEnd,
        )
    }
}
