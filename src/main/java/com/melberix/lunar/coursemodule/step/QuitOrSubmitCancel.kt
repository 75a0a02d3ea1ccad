package com.melberix.lunar.coursemodule.step

/**
 * The student chose to look at the study partner's suggestions instead of completing the step:
 * the step stays, and the assistant shows its tips.
 */
class QuitOrSubmitCancel(private val fragment: CSNemoFragment) : () -> Unit {
    override fun invoke() {
        fragment.shouldGoNextStep = true
    }
}
