/*
 * Click handler for the cancel button of a CreateCustomDialogPopOne. It answers the waiting bridge
 * call with false, closes the dialog, then reports the click to the analytics auto-track helper.
 */
package com.melberix.creativecenter

import android.view.View
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CleanCanshuCancelClickListener(var completionHandler: CompletionHandler<Boolean>?, var dialog: CreateCustomDialogPopOne) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A null handler skips the reply, but the dialog is still dismissed.
        if (completionHandler != null) {
            completionHandler!!.complete(false)
        }
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
