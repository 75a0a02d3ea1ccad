/*
 * Click handler that only dismisses the given dialog and records the click with Sensors Data; it
 * sends no result to any bridge caller.
 */
package com.melberix.creativecenter

import android.view.View
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class QuitDialogClickListener(
    private val createCustomDialogPopOne: CreateCustomDialogPopOne
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        createCustomDialogPopOne.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
