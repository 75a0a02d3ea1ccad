package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.componentbase.log.MLog

/**
 * Submit from the top menu after the study partner's check: the menu closes and the homework is
 * submitted without moving to the next step.
 */
class TopQuitSubmitConfirmCallback(private val fragment: CSNemoFragment) : () -> Unit {
    override fun invoke() {
        try {
            fragment.topQuitMenu.dismiss()
            fragment.shouldGoNextStep = false
            fragment.submitHomework()
        } catch (e: Throwable) {
            MLog.d("LunarBcmFragment", "bcmQuitSubmit show error")
        }
    }
}
