package com.melberix.lunar.coursemodule.step

/**
 * The study partner's check let the coding step go on (or the student chose to go on): the step
 * completes.
 */
class QuitOrSubmitContinue(private val fragment: CSNemoFragment) : () -> Unit {
    override fun invoke() {
        fragment.completeCodingStep()
    }
}
