/*
 * Shows a screen-share invitation popup with agree and disagree buttons and a main-thread timeout,
 * shows a notice popup when sharing ends, and passes share messages on to CvIMManager. The popup's
 * show and dismiss callbacks keep isShow up to date and report it through onVisibilityChanged. Any
 * dismissal clears the pending timeout, so it cannot fire after the popup is gone. Calling the
 * show method again while the popup is up keeps that popup and only restarts the timer.
 */
package com.melberix.lunar.util.snapshot

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.ScreenShareInfo
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams

class ScreenShareHelper {
    private var invitePopupView: CustomPopup? = null
    var isInScreenShare: Boolean = false
    /**
     * Runs the timeout on the main thread. Each cancel path clears every pending message on this
     * handler with removeCallbacksAndMessages(null).
     */
    private val handle: Handler = Handler(Looper.getMainLooper())

    /**
     * Set by the popup's show callback and cleared by its dismiss callback. isDialogShow returns
     * this value.
     */
    private var isShow = false
    companion object {}

    fun showInviteScreenShareDialog(
        context: Context?,
        second: Int?,
        onVisibilityChanged: ((isShow: Boolean) -> Unit)?,
        confirmCallback: ((agree: Boolean) -> Unit)?,
        rejectCallback: (() -> Unit)?,
        timeoutCallback: (() -> Unit)?
    ) {
        // Auto-dismiss delay, 15 seconds unless specified
        val timeoutTime: Long = (second?.toLong() ?: 15L) * 1000
        // With no context, nothing is shown and no timeout is posted. The failure is only logged.
        if (context == null) {
            CMLog.createCustomLog().apply {
                addIndex("error", "context is empty")
            }.commitLog("ScreenShare")
            return
        }
        // Builds a new popup only when none is showing, so repeated invitations do not stack
        // popups.
        if (invitePopupView?.isShow() != true) {
            invitePopupView = CvCommonCenterPopupViewV2.showPopup(
                context, CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                    .isDestroyOnDismiss(true).dismissOnBackPressed(false)
                    .setOnShowCallback {
                        isShow = true
                        onVisibilityChanged?.invoke(true)
                    }
                    .setOnDismissCallback {
                        isShow = false
                        // Cancels the timeout, so an answer or an outside dismiss never triggers
                        // timeoutCallback later.
                        handle.removeCallbacksAndMessages(null)
                        onVisibilityChanged?.invoke(false)
                    },
                PopupViewParams(
                    PopupViewParams.PopupHeadIconType.TYPE_NONE,
                    false,
                    title = context.getString(R.string.hint_invite_screen_shot),
                    secondaryText = context.getString(R.string.disagree),
                    secondaryCallback = { rejectCallback?.invoke() },
                    primaryText = context.getString(R.string.agree),
                    primaryCallback = { confirmCallback?.invoke(true) }
                )
            )
        }
        // Restarts the timer with timeoutTime, for example second = 5 gives 5 * 1000 = 5000 ms and
        // null gives 15000 ms. A repeat call replaces the old timer instead of adding a second
        // one.
        handle.removeCallbacksAndMessages(null)
        handle.postDelayed({
            // timeoutCallback runs before the popup is dismissed. SnapShotHelper uses the opposite
            // order.
            timeoutCallback?.invoke()
            invitePopupView?.dismiss()
        }, timeoutTime)
    }

    fun dismissInviteScreenShareDialog() {
        invitePopupView?.dismiss()
    }

    /**
     * Shows a one-button notice. A null context shows nothing, and dismissCallback then never
     * runs.
     */
    fun showEndScreenShareDialog(context: Context?, dismissCallback: (() -> Unit)?) {
        if (context == null) return
        CvCommonCenterPopupViewV2.showPopup(
            context, CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                .isDestroyOnDismiss(true).dismissOnBackPressed(false)
                .setOnDismissCallback { dismissCallback?.invoke() },
            PopupViewParams(
                PopupViewParams.PopupHeadIconType.TYPE_NONE,
                false,
                title = context.getString(R.string.hint_end_screen_shot),
                primaryText = context.getString(R.string.i_see),
                autoDismissTime = 3L )
        )
    }

    fun sendScreenShareMsg(info: ScreenShareInfo?, screenShareCaller: Int?) {
        CvIMManager.sendScreenShareMessage(info, screenShareCaller)
    }

    fun isDialogShow(): Boolean {
        return isShow
    }

    fun dismissDialog() {
        // Clears the timeout first, so it cannot fire even when no popup is currently showing.
        handle.removeCallbacksAndMessages(null)
        invitePopupView?.dismiss()
    }
}
