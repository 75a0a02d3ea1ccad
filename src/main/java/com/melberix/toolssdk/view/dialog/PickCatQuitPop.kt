/*
 * Quit popup for the pick-cat flow that reuses CreateBcmPageQuitePop, passing it the publish flags
 * from the config, and adds backpack and history entries.
 */
package com.melberix.toolssdk.view.dialog

import android.content.Context
import android.view.View
import androidx.core.view.isVisible

import com.melberix.toolssdk.R
import com.melberix.toolssdk.model.pickcat.PickCatQuitPopConfig
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PickCatQuitPop(context: Context, private val pickCatConfig: PickCatQuitPopConfig, private val callBack: CreateBcmPageQuitePop.CallBack?) : CreateBcmPageQuitePop(
    context,
    pickCatConfig.showPublishButton, pickCatConfig.isPublished, callBack,
) {

    override fun onCreate() {
        super.onCreate()
        // Each entry is optional in the layout. When an entry is present, the config sets its
        // visibility. A click calls the callback (skipped if it is null), dismisses the popup and
        // then reports the click to analytics.
        findViewById<View>(R.id.backpack_container)?.let {
            it.isVisible = pickCatConfig.showBackpack
            it.setOnClickListener { v ->
                callBack?.backpack(v)
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        findViewById<View>(R.id.history_container)?.let {
            it.isVisible = pickCatConfig.showHistory
            it.setOnClickListener { v ->
                callBack?.openHistoryBackupDialog(v)
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
