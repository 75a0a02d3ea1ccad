/*
 * Shows a centered confirm popup for leaving the room; confirming asks the live room service, if
 * one exists, to request an API-level room and then finishes the given activity.
 */
package com.melberix.lunar.coursemodule.utils

import android.app.Activity
import com.melberix.lunar.coursemodule.R
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.util.string

object CSDialogHelper {
    fun showExitDialog(ctx: Activity) {
        // Only the primary button gets a callback here. A null roomService skips the room request,
        // but the activity still finishes.
        CvCommonCenterPopupViewV2.showPopup(
            ctx,
            CvCommonCenterPopupViewV2.getDefaultPopupOptions(),
            viewParams = PopupViewParams(
                title = string(R.string.confirm_to_leave_room),
                secondaryText = string(R.string.live_cancel),
                primaryText = string(R.string.confirm),
                primaryCallback = {
                    LiveManager.roomService?.requestApiLevelRoom()
                    ctx.finish()
                }
            )
        )
    }
}
