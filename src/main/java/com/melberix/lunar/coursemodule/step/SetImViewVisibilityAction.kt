/*
 * Shows the IM cat view when the current step has no python rule, and otherwise clears showImView.
 * The partner manager is made visible in both cases.
 */
package com.melberix.lunar.coursemodule.step

class SetImViewVisibilityAction(private val fragment: CSPythonFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.currentStepData?.pythonDetail?.pythonRule.isNullOrEmpty()) {
            fragment.showImCatView()
        } else {
            fragment.showImView = false
        }
        fragment.partnerManager?.visible()
    }
}
