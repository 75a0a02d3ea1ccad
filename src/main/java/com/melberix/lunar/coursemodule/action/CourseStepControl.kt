/*
 * Moves a course link forward or back. goNextStep advances unless the parser reports that the next
 * step is still locked, in which case it shows a warning toast and stays on the current step.
 */
package com.melberix.lunar.coursemodule.action

import com.melberix.live.R
import com.melberix.lunar.coursemodule.CourseLink
import com.melberix.lunar.util.toastWarn

class CourseStepControl(private val link: CourseLink) {

    fun goNextStep() {
        when (link.currentStep?.currentStepData?.type) {
            7, 11 -> {
                //这两类步骤直接进入下一步
                link.currentStep?.goNextStep("None", true)
                return
            }
        }
        // With no current step, no next step or no parser, the lock check is skipped and the step
        // advances.
        link.parser?.stepFinder?.getNextStepData(link.currentStep?.currentStepData?.id)
            ?.let { nextStep ->
                link.parser?.let { info ->
                    if (!info.isStepUnlock(nextStep.id)) {
                        toastWarn(R.string.firmware_slow_down_please)
                        return
                    }
                }
            }
        link.currentStep?.goNextStep("None", true)
    }

    fun goPreStep() {
        link.preStep()
    }
}
