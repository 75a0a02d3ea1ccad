/*
 * Calls checkNextStep on the held CourseLink with the last-step flag fixed when this action was
 * built.
 */
package com.melberix.lunar.coursemodule

internal class CourseLinkNextStepUnlockAction(link: CourseLink, isLastStep: Boolean) : () -> Unit {

    private val link: CourseLink

    private val isLastStep: Boolean

    init {
        this.link = link
        this.isLastStep = isLastStep
    }

    override fun invoke() {
        link.checkNextStep(isLastStep)
    }
}
