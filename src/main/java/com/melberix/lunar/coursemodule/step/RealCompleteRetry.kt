/*
 * Retry button of the save-failure dialog; it reruns the whole clickComplete() flow.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal class RealCompleteRetry(private val fragment: CSKNFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.clickComplete()
    }
}
