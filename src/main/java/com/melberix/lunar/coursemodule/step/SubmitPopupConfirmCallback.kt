/*
 * After the submit popup, moves to the next step only when shouldGoNext is set, reporting the step
 * unlock first; the success flag is ignored.
 */
package com.melberix.lunar.coursemodule.step

import kotlin.Unit

class SubmitPopupConfirmCallback(
    private val fragment: CSKidsFragment
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (fragment.shouldGoNext) {
            fragment.reportStepUnlock(fragment)
            fragment.next()
        }
    }
}
