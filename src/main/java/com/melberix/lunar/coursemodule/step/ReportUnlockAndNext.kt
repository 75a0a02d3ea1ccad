/*
 * Same sequence as CommitContinueLearning: report the step unlock first, then call next().
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class ReportUnlockAndNext(private val fragment: CSKNFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.reportStepUnlock(fragment)
        fragment.next()
    }
}
