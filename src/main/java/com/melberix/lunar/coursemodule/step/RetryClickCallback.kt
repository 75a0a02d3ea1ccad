/*
 * Retry button handler that reruns the fragment's clickComplete with the task-flow and
 * partner-dialog flags captured when the dialog was built.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class RetryClickCallback(
    private val fragment: CSKNNewClassFragment,
    private val isFromTaskFlow: Boolean,
    private val canShowStudyPartnerFailedDialog: Boolean
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.clickComplete(
            isFromTaskFlow = isFromTaskFlow,
            canShowStudyPartnerFailedDialog = canShowStudyPartnerFailedDialog
        )
    }
}
