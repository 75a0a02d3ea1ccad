/*
 * Asks the held CourseLink to check the next step. The last-step flag is true only when the
 * captured step exists and reports isLastStep, so a null step passes false.
 */
package com.melberix.lunar.coursemodule

internal class CourseLinkNextStepCompleteAction(link: CourseLink, curStep: ICourseStep?) : () -> Unit {

    private val link: CourseLink

    private val curStep: ICourseStep?

    init {
        this.link = link
        this.curStep = curStep
    }

    override fun invoke() {
        link.checkNextStep(curStep != null && curStep.isLastStep)
    }
}
