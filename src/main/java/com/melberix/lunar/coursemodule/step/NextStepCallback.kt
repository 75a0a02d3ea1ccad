/*
 * Click handler that reports the step unlock, then moves the fragment to the next step.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class NextStepCallback(private val fragment: CSKNNewClassFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.reportStepUnlock(fragment)
        fragment.next()
    }
}
