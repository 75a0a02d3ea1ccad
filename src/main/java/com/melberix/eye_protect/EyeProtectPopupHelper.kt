/*
 * Shows and hides one popup that wraps a caller's view, always on the main thread. The wrapper is
 * built on the first show and then cached. Its options keep back press, outside touch and auto
 * dismiss from closing it, so only dismissProtectPopup hides it.
 */
package com.melberix.eye_protect

import android.os.Handler
import android.os.Looper

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup

class EyeProtectPopupHelper {

    private var cvPopup: CustomPopup? = null

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun showProtectPopup(customView: BasePopupView) {
        // The dismiss and the show are both posted to the same main looper, so they run in that
        // order.
        dismissProtectPopup()
        handler.post {
            getCvPopup(customView).show()
        }
    }

    fun dismissProtectPopup() {
        // Before the first show there is no wrapper, so there is nothing to dismiss.
        val syncPopup = cvPopup ?: return
        handler.post {
            syncPopup.dismiss()
        }

    }

    /**
     * Once the wrapper is cached, later calls ignore the view passed in and return the first
     * wrapper.
     */
    private fun getCvPopup(view: BasePopupView): CustomPopup {
        var syncPopup = cvPopup
        if (syncPopup == null) {
            syncPopup = CvPopup.with(view.context)
                .config(
                    PopupOptions()
                        .hasNavigationBar(false)
                        .hasStatusBar(false)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .autoDismiss(false)
                ).asCustom(view)
            cvPopup = syncPopup
        }
        return syncPopup
    }
}
