/*
 * Click handler for the confirm button of a CreateCustomDialogPopOne. It completes the waiting
 * bridge call with true, dismisses the dialog and reports the click to the analytics auto-track
 * helper, in that order.
 */
package com.melberix.creativecenter

import android.view.View
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CleanCanshuConfirmClickListener: View.OnClickListener {
    var completionHandler: CompletionHandler<Boolean>? = null
    /**
     * The sole constructor assigns this, so it is initialized before any click arrives.
     */
    lateinit var dialog: CreateCustomDialogPopOne

    constructor(completionHandler: CompletionHandler<Boolean>?, dialog: CreateCustomDialogPopOne) : super() {
        this.completionHandler = completionHandler
        this.dialog = dialog
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // With no handler, the dialog still closes, but no answer is sent.
        if (completionHandler != null) {
            completionHandler!!.complete(true)
        }
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
