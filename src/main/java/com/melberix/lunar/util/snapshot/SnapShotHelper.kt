/*
 * Asks once for consent to a snapshot and stores agreement in the key-value store, so later calls
 * skip the popup. The popup uses the same show and dismiss bookkeeping as the screen-share invite,
 * with a fixed 10-second main-thread timeout. When the timeout fires, it dismisses the popup and
 * then calls timeoutCallback.
 */
package com.melberix.lunar.util.snapshot

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.melberix.core.CuKV
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.lunar.R
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams

class SnapShotHelper {
    companion object {}

    private var popupView: CustomPopup? = null
    private val handle: Handler = Handler(Looper.getMainLooper())

    private var isShow = false

    fun showSnapShotDialog(
        context: Context?,
        onVisibilityChanged: ((isShow: Boolean) -> Unit)?,
        confirmCallback: ((agree: Boolean) -> Unit)?,
        rejectCallback: (() -> Unit)?,
        timeoutCallback: (() -> Unit)?
    ) {
        // A stored agreement and a null context both return at once with confirmCallback(false).
        // The value true comes only from the agree button.
        if (CuKV.get("KV_DB_SNAP_SHOT").getBoolean("AGREE_SNAP_SHOT", false) || context == null) {
            confirmCallback?.invoke(false)
            return
        }
        // Reuses a popup that is already showing instead of opening a second one.
        if (popupView?.isShow() != true) {
            popupView = CvCommonCenterPopupViewV2.showPopup(
                context, CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                    .isDestroyOnDismiss(true).dismissOnBackPressed(false)
                    .setOnShowCallback {
                        isShow = true
                        onVisibilityChanged?.invoke(true)
                    }
                    .setOnDismissCallback {
                        handle.removeCallbacksAndMessages(null)
                        isShow = false
                        onVisibilityChanged?.invoke(false)
                    },
                PopupViewParams(
                    PopupViewParams.PopupHeadIconType.TYPE_NONE,
                    false,
                    title = context.getString(
                        R.string.hint_snap_shot,
                        CvIMManager.cachedTeacherInfo?.name ?: "老师"
                    ),
                    secondaryText = context.getString(R.string.disagree),
                    secondaryCallback = { rejectCallback?.invoke() },
                    primaryText = context.getString(R.string.agree),
                    primaryCallback = {
                        CuKV.get("KV_DB_SNAP_SHOT").putBoolean("AGREE_SNAP_SHOT", true)
                        confirmCallback?.invoke(true)
                    }
                )
            )
        }
        // Restarts the 10 * 1000 = 10000 ms timer even when the popup was already open.
        handle.removeCallbacksAndMessages(null)
        handle.postDelayed({
            popupView?.dismiss()
            timeoutCallback?.invoke()
        }, 10 * 1000L)
    }

    fun isDialogShow(): Boolean {
        // Follows the show and dismiss callbacks, not popupView.isShow().
        return isShow
    }
}
