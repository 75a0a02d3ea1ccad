/*
 * Click handler for a dialog's confirm button: it completes the bridge call with true, dismisses
 * the dialog, and records the click for Sensors Data auto-tracking.
 */
package com.melberix.creativecenter

import android.view.View
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ClearBlockConfirmClickListener(
    private val completionHandler: CompletionHandler<Boolean?>?,
    private val createCustomDialogPopOne: CreateCustomDialogPopOne
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The handler may be null; in that case only the dismiss and the tracking happen, and no
        // result goes back.
        completionHandler?.complete(true)
        createCustomDialogPopOne.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
