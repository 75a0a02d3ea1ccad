/*
 * Continue button of the save-failure dialog. It reports the step unlock, then advances to the
 * next step.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal class RealCompleteUnlockNext(private val fragment: CSKNFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.reportStepUnlock(fragment)
        fragment.next()
    }
}
